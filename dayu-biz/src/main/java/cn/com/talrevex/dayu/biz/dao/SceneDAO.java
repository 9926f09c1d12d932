package cn.com.talrevex.dayu.biz.dao;

import cn.com.talrevex.dayu.biz.domain.SceneDo;
import cn.com.talrevex.dayu.biz.req.scene.SceneListQueryReq;

import java.util.List;

/**
 * Data access for scene rows: counting and paging, lookup by id, name checks, insert and updates,
 * each run as the statement of the same name in the SceneDAO namespace.
 */
public interface SceneDAO {
    /**
     * 场景总数
     */
    Integer count(SceneListQueryReq query);

    /**
     * 场景的一页
     */
    List<SceneDo> list(SceneListQueryReq query);

    SceneDo get(Long id);

    /**
     * 同名场景数
     */
    Integer countByName(String sceneName);

    /**
     * 插入后sceneDo带上生成的id
     */
    void insert(SceneDo sceneDo);

    /**
     * 修改名称及指标
     */
    void update(SceneDo sceneDo);

    String selectIndexesById(Long id);

    /**
     * 修改inUse
     */
    void updateStatus(SceneDo sceneDo);
}
