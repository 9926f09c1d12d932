/*
 * Adds a scene id to the inherited paging fields, so one history page covers one scene.
 */
package cn.com.talrevex.dayu.biz.req.scene;

/**
 * 场景配置历史的分页查询
 */
public class SceneHistoryListQueryReq extends SceneListQueryReq {
    private Long sceneId;

    public Long getSceneId() {
        return sceneId;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }
}
