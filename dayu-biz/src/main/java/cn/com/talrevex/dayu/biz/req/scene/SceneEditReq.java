/*
 * Carries an edit of a scene: the id of the scene to change, its new name and its index ids.
 */
package cn.com.talrevex.dayu.biz.req.scene;

import java.util.List;

/**
 * 场景编辑
 */
public class SceneEditReq {
    private Long sceneId;

    private String name;

    /**
     * Holds ids as a list, whereas SceneDo stores them as one comma-separated string.
     */
    private List<Long> indexes;

    public Long getSceneId() {
        return sceneId;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Long> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<Long> indexes) {
        this.indexes = indexes;
    }
}
