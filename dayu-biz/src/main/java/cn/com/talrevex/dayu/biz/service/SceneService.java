/*
 * Declares the scene operations behind the admin side. They page through scenes and their
 * configuration history, save a tree as a new active version, and read a version's tree. They also
 * switch the active version, list the active experiments and indexes, and create or edit scenes.
 */
package cn.com.talrevex.dayu.biz.service;

import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.biz.req.scene.SceneEditReq;
import cn.com.talrevex.dayu.biz.req.scene.SceneHistoryListQueryReq;
import cn.com.talrevex.dayu.biz.req.scene.SceneListQueryReq;
import cn.com.talrevex.dayu.biz.rsp.PageQueryRsp;
import cn.com.talrevex.dayu.biz.vo.experiment.ExperimentInfo;
import cn.com.talrevex.dayu.biz.vo.index.IndexInfo;
import cn.com.talrevex.dayu.biz.vo.scene.SceneBaseInfo;
import cn.com.talrevex.dayu.biz.vo.scene.SceneHistoryInfo;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface SceneService {
    /**
     * 场景分页列表
     */
    PageQueryRsp<SceneBaseInfo> list(SceneListQueryReq query);

    /**
     * 保存场景配置树为新版本并启用
     */
    Boolean save(Long sceneId, String remark, SceneConfig config);

    /**
     * 场景配置的历史版本
     */
    PageQueryRsp<SceneHistoryInfo> historyList(SceneHistoryListQueryReq query);

    /**
     * 场景某个配置版本的配置树, configId为空时取在用版本
     */
    Optional<SceneConfig> detail(Long sceneId, Long configId);

    /**
     * 场景在用的配置树
     */
    Optional<SceneConfig> detail(Long sceneId);

    /**
     * 启用场景的某个配置版本
     */
    Boolean rollback(Long sceneId, Long configId);

    /**
     * 场景在用配置中的所有实验
     */
    List<ExperimentInfo> allExperiment(Long sceneId);

    /**
     * 创建场景, 返回的map中"id"为场景id
     */
    Map<String, Long> add(String name);

    /**
     * 修改场景名称及指标
     */
    Boolean edit(SceneEditReq edit);

    /**
     * Returns an Optional, so callers must handle the case where no in-use configuration id is
     * returned for the scene.
     */
    Optional<Long> getInUseConfigId(Long sceneId);

    /**
     * 场景的指标
     */
    List<IndexInfo> indexes(Long sceneId);
}
