/*
 * Links a data-observation setting to a scene by carrying its own id and the scene id.
 */
package cn.com.talrevex.dayu.biz.domain;

/**
 * 场景的数据观察配置
 */
public class SceneDataConfigDo {
    private Long id;

    private Long sceneId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSceneId() {
        return sceneId;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }
}
