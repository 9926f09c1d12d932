package cn.com.talrevex.dayu.biz.dao;

import cn.com.talrevex.dayu.biz.domain.SceneConfigDo;
import cn.com.talrevex.dayu.biz.req.scene.SceneHistoryListQueryReq;

import java.util.List;

/**
 * Reads, pages and inserts scene config rows and switches their in-use status; each method runs
 * the statement of the same name in the SceneConfigDAO namespace.
 */
public interface SceneConfigDAO {
    List<SceneConfigDo> selectInUseConfigBySceneIds(List<Long> sceneIds);

    /**
     * 插入后sceneConfigDo带上生成的id
     */
    void insert(SceneConfigDo sceneConfigDo);

    /**
     * 场景的配置版本数
     */
    Integer count(SceneHistoryListQueryReq query);

    /**
     * 场景配置版本的一页, 新的在前
     */
    List<SceneConfigDo> selectBySceneId(SceneHistoryListQueryReq query);

    /**
     * Returns only the stored config text; selectConfigById returns the whole row.
     */
    String selectConfigJsonById(Long id);

    Long selectInUseConfigIdBySceneId(Long sceneId);

    SceneConfigDo selectConfigById(Long id);

    void updateAllStatusToUnused(Long sceneId);

    void updateStatusToInUse(Long id);
}
