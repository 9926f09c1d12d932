/*
 * Maps an experiment row: the id filled in after insert and the scene it belongs to.
 */
package cn.com.talrevex.dayu.biz.domain;

/**
 * 实验, 其自增id即实验id
 */
public class ExperimentDo {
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
