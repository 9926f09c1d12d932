/*
 * Spring service that keeps scenes, their index lists and their versioned JSON configurations.
 * Each save inserts a new config row, and changeInUseConfig then makes that row (or a rollback
 * target) the only in-use config of its scene by clearing all rows first. It also sets the scene's
 * own in-use flag to 1 only when the chosen config holds at least one experiment. Parsed configs
 * are cached in the inherited configMap, keyed by config id, filled by save and detail. Paged
 * queries count first, then derive rowStart from the 1-based currentPage.
 */
package cn.com.talrevex.dayu.biz.service.impl;

import cn.com.talrevex.dayu.api.dto.Experiment;
import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.api.utils.ListUtils;
import cn.com.talrevex.dayu.biz.dao.IndexDAO;
import cn.com.talrevex.dayu.biz.dao.SceneConfigDAO;
import cn.com.talrevex.dayu.biz.dao.SceneDAO;
import cn.com.talrevex.dayu.biz.dao.SceneDataConfigDAO;
import cn.com.talrevex.dayu.biz.domain.IndexDo;
import cn.com.talrevex.dayu.biz.domain.SceneConfigDo;
import cn.com.talrevex.dayu.biz.domain.SceneDataConfigDo;
import cn.com.talrevex.dayu.biz.domain.SceneDo;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;
import cn.com.talrevex.dayu.biz.req.scene.SceneEditReq;
import cn.com.talrevex.dayu.biz.req.scene.SceneHistoryListQueryReq;
import cn.com.talrevex.dayu.biz.req.scene.SceneListQueryReq;
import cn.com.talrevex.dayu.biz.rsp.PageQueryRsp;
import cn.com.talrevex.dayu.biz.service.BaseService;
import cn.com.talrevex.dayu.biz.service.SceneService;
import cn.com.talrevex.dayu.biz.utils.SceneUtils;
import cn.com.talrevex.dayu.biz.vo.experiment.ExperimentInfo;
import cn.com.talrevex.dayu.biz.vo.index.IndexInfo;
import cn.com.talrevex.dayu.biz.vo.scene.SceneBaseInfo;
import cn.com.talrevex.dayu.biz.vo.scene.SceneHistoryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SceneServiceImpl extends BaseService implements SceneService {

    @Resource
    private SceneDAO sceneDao;

    @Resource
    private IndexDAO indexDao;

    @Resource
    private SceneConfigDAO sceneConfigDao;

    @Resource
    private SceneDataConfigDAO sceneDataConfigDao;

    @Override
    public PageQueryRsp<SceneBaseInfo> list(SceneListQueryReq query) {
        // Counting first lets an empty result return at once, with no list query and no config
        // lookups.
        Integer total = sceneDao.count(query);
        if (total <= 0) {
            return new PageQueryRsp(0, Collections.emptyList(), query.getPageSize());
        }
        // The sort order is forced to newest first, whatever the caller set.
        query.setOrder("gmt_create desc");
        // Pages are 1-based, so currentPage 3 with pageSize 10 gives rowStart 20.
        query.setRowStart((query.getCurrentPage() - 1) * query.getPageSize());
        List<SceneDo> sceneDoList = sceneDao.list(query);

        List<Long> sceneIds = sceneDoList.stream().map(SceneDo::getId).collect(Collectors.toList());
        // If several in-use config rows come back for one scene, get(0) keeps only the first one
        // of that scene's group.
        Map<Long, SceneConfigDo> sceneConfigDoMap = sceneConfigDao
            .selectInUseConfigBySceneIds(sceneIds).stream()
            .collect(Collectors
                .groupingBy(SceneConfigDo::getSceneId,
                    Collectors.collectingAndThen(Collectors.toList(), v -> v.get(0))
                )
            );

        Map<Long, List<SceneDataConfigDo>> sceneDataConfigMap = sceneDataConfigDao
            .selectBySceneIds(sceneIds).stream()
            .collect(Collectors.groupingBy(SceneDataConfigDo::getSceneId));

        List<SceneBaseInfo> sceneBaseInfoList = sceneDoList.stream().map(x -> {
            SceneBaseInfo sceneBaseInfo = new SceneBaseInfo();
            Long sceneId = x.getId();
            sceneBaseInfo.setId(sceneId);
            sceneBaseInfo.setSceneName(x.getSceneName());
            sceneBaseInfo.setInUse(x.getInUse());
            sceneBaseInfo.setGmtCreate(x.getGmtCreate());

            // The scene stores its index ids as a single string, parsed here into a list.
            List<Long> indexes = ListUtils.getLongListByStr(x.getIndexes());

            SceneConfigDo sceneConfigDo = sceneConfigDoMap.get(sceneId);
            List<SceneDataConfigDo> sceneDataConfigDoList = sceneDataConfigMap.get(sceneId);

            // Configuring needs an in-use config with non-empty JSON that yields at least two
            // experiments; a config with exactly one experiment gives false.
            boolean canConfiguration = sceneConfigDo != null
                && !StringUtils.isEmpty(sceneConfigDo.getConfig())
                && getAllExperimentIds(SceneUtils.toClass(sceneConfigDo.getConfig())).size() >= 2;
            sceneBaseInfo.setCanConfiguration(canConfiguration);
            // Visualization builds on canConfiguration and also needs at least one index and at
            // least one data-config row for the scene.
            boolean canVisualization = canConfiguration && !indexes.isEmpty() && sceneDataConfigDoList != null
                && !sceneDataConfigDoList.isEmpty();
            sceneBaseInfo.setCanVisualization(canVisualization);
            sceneBaseInfo.setIndexes(indexes);
            return sceneBaseInfo;
        }).collect(Collectors.toList());
        return new PageQueryRsp(total, sceneBaseInfoList, query.getPageSize());
    }

    @Override
    public Boolean save(Long sceneId, String remark, SceneConfig config) {
        // The scene must exist before a config can be attached; otherwise E0000026 is thrown.
        SceneDo sceneDo = sceneDao.get(sceneId);
        if (sceneDo == null) {
            throw new DayuRuntimeException(ErrorCode.E0000026);
        }
        // An empty config name falls back to the scene's name.
        config.setName(
            StringUtils.isEmpty(config.getName()) ? sceneDo.getSceneName() : config.getName());
        // The flow rate is overwritten with "1,100" whatever the caller sent, before any
        // validation runs.
        config.setFlowRate("1,100");
        SceneUtils.checkDepthAndValidity(config, 1);
        SceneUtils.changeFlowRateToRange(config);
        SceneUtils.checkRepeatName(config);
        SceneUtils.checkParam(config);
        SceneUtils.checkDiversionType(config);
        String configJson = SceneUtils.toJson(config);

        SceneConfigDo sceneConfigDo = new SceneConfigDo();
        sceneConfigDo.setSceneId(sceneId);
        sceneConfigDo.setConfig(configJson);
        // The row is inserted as not in use; changeInUseConfig below switches it on.
        sceneConfigDo.setInUse(0);
        sceneConfigDo.setRemark(remark);
        sceneConfigDo.setOperator("");
        sceneConfigDao.insert(sceneConfigDo);
        // The id is read back from the object after insert, so this relies on insert writing the
        // generated key into sceneConfigDo.
        Long configId = sceneConfigDo.getId();
        // Passing the fresh JSON spares changeInUseConfig from using the stored copy when deciding
        // the scene flag.
        changeInUseConfig(sceneId, configId, configJson);
        // The cached object is the validated config, stored under the new id so detail can skip
        // parsing.
        this.configMap.put(configId, config);
        return true;
    }

    @Override
    public PageQueryRsp<SceneHistoryInfo> historyList(SceneHistoryListQueryReq query) {
        int count = sceneConfigDao.count(query);
        if (count <= 0) {
            return new PageQueryRsp(0, Collections.emptyList(), query.getPageSize());
        }
        query.setRowStart((query.getCurrentPage() - 1) * query.getPageSize());
        List<SceneHistoryInfo> sceneHistoryInfoList = sceneConfigDao.selectBySceneId(query)
            .stream()
            .map(x -> {
                SceneHistoryInfo sceneHistoryInfo = new SceneHistoryInfo();
                sceneHistoryInfo.setId(x.getId());
                sceneHistoryInfo.setRemark(x.getRemark());
                // Only a stored value of exactly 1 counts as in use.
                sceneHistoryInfo.setInUse(x.getInUse() == 1);
                sceneHistoryInfo.setGmtCreate(x.getGmtCreate());
                sceneHistoryInfo.setOperator(x.getOperator());
                return sceneHistoryInfo;
            }).collect(Collectors.toList());
        return new PageQueryRsp(count, sceneHistoryInfoList, query.getPageSize());
    }

    @Override
    public Optional<SceneConfig> detail(Long sceneId, Long configId) {
        // A null configId means the scene's current in-use config; an explicit id is used as
        // given.
        Optional<Long> optionalConfigId = this.getInUseConfigId(sceneId, configId);
        if (!optionalConfigId.isPresent()) {
            return Optional.empty();
        }
        Long finalConfigId = optionalConfigId.get();

        // Cache first, then the database; only a successful parse is cached.
        Optional<SceneConfig> optionalSceneConfig = Optional
            .ofNullable(configMap.get(finalConfigId));
        if (optionalSceneConfig.isPresent()) {
            return optionalSceneConfig;
        }
        String config = sceneConfigDao.selectConfigJsonById(finalConfigId);
        // Empty JSON returns empty without touching the cache.
        if (StringUtils.isEmpty(config)) {
            return Optional.empty();
        }
        optionalSceneConfig = Optional.ofNullable(SceneUtils.toClass(config));
        optionalSceneConfig.ifPresent(sceneConfig -> {
                configMap.put(finalConfigId, sceneConfig);
            }
        );

        return optionalSceneConfig;
    }

    @Override
    public Optional<SceneConfig> detail(Long sceneId) {
        // Same as detail with no config id, so the in-use config is returned.
        return this.detail(sceneId, null);
    }

    @Override
    public Boolean rollback(Long sceneId, Long configId) {
        // Null JSON makes changeInUseConfig use the stored JSON of the target row, which must
        // belong to this scene or E0000021 is thrown.
        changeInUseConfig(sceneId, configId, null);
        return true;
    }

    @Override
    public List<ExperimentInfo> allExperiment(Long sceneId) {
        // Unlike detail, this always parses the stored JSON and does not read or fill configMap.
        Optional<Long> inUseConfigId = this.getInUseConfigId(sceneId, null);
        if (!inUseConfigId.isPresent()) {
            return Collections.emptyList();
        }
        String config = sceneConfigDao.selectConfigJsonById(inUseConfigId.get());
        if (StringUtils.isEmpty(config)) {
            return Collections.emptyList();
        }
        SceneConfig sceneConfig = SceneUtils.toClass(config);
        return getAllExperimentIds(sceneConfig);
    }

    @Override
    public Map<String, Long> add(String name) {
        // Scene names must be unique; any existing match throws E0000012.
        Integer count = sceneDao.countByName(name);
        if (count >= 1) {
            throw new DayuRuntimeException(ErrorCode.E0000012);
        }

        SceneDo sceneDo = new SceneDo();
        sceneDo.setSceneName(name);
        // A new scene starts not in use until a config with experiments is made in use.
        sceneDo.setInUse(0);
        sceneDao.insert(sceneDo);
        Map<String, Long> idMap = new HashMap<>();
        // The generated id is returned under the key "id".
        idMap.put("id", sceneDo.getId());
        return idMap;
    }

    @Override
    public Boolean edit(SceneEditReq edit) {
        List<Long> indexes = edit.getIndexes();
        // All ids are checked before anything is written, so an unknown index leaves the scene
        // unchanged.
        checkIndexesExist(indexes);
        // The list is stored comma-joined, so [3, 7] becomes "3,7" and an empty list becomes an
        // empty string.
        String indexesString = org.apache.commons.lang.StringUtils.join(indexes, ',');
        // Only id, name and indexes are set on the object sent to update.
        SceneDo sceneDo = new SceneDo();
        sceneDo.setId(edit.getSceneId());
        sceneDo.setSceneName(edit.getName());
        sceneDo.setIndexes(indexesString);
        sceneDao.update(sceneDo);
        return true;
    }

    @Override
    public Optional<Long> getInUseConfigId(Long sceneId) {
        return this.getInUseConfigId(sceneId, null);
    }

    @Override
    public List<IndexInfo> indexes(Long sceneId) {
        String indexesString = sceneDao.selectIndexesById(sceneId);
        // A scene with no stored indexes yields an empty list without querying the index table.
        if (StringUtils.isEmpty(indexesString)) {
            return new ArrayList<>();
        }
        List<Long> indexes = ListUtils.getLongListByStr(indexesString);
        // Result order and content follow what selectByIds returns for the parsed ids.
        List<IndexDo> indexDoList = indexDao.selectByIds(indexes);
        return indexDoList.stream().map(x -> {
                IndexInfo indexInfo = new IndexInfo();
                indexInfo.setName(x.getIndexName());
                indexInfo.setSign(x.getIndexSign());
                return indexInfo;
            }
        ).collect(Collectors.toList());
    }

    /**
     * Any requested id with no matching row makes the sizes differ and throws E0000006; an empty
     * list skips the lookup.
     */
    private void checkIndexesExist(List<Long> indexes) {
        if (!indexes.isEmpty()) {
            List<IndexDo> indexDoList = indexDao.selectByIds(indexes);
            if (indexes.size() != indexDoList.size()) {
                throw new DayuRuntimeException(ErrorCode.E0000006);
            }
        }
    }

    private Boolean hasExperiment(SceneConfig config) {
        return !getAllExperimentIds(config).isEmpty();
    }

    /**
     * Returns id and name pairs for every experiment SceneUtils finds in the config.
     */
    private List<ExperimentInfo> getAllExperimentIds(SceneConfig config) {
        List<Experiment> allExperiments = SceneUtils.getAllExperiments(config);
        return allExperiments.stream().map(configuration -> {
                ExperimentInfo experimentInfo = new ExperimentInfo();
                experimentInfo.setId(configuration.getId());
                experimentInfo.setName(configuration.getName());
                return experimentInfo;
            }
        ).collect(Collectors.toList());
    }

    /**
     * A null sceneId throws NullPointerException with the E0000010 description as message.
     */
    private Optional<Long> getInUseConfigId(Long sceneId, Long configId) {
        Objects.requireNonNull(sceneId, ErrorCode.E0000010.getDesc());

        // An explicit configId wins with no database call; otherwise the scene's in-use id is
        // looked up, and no in-use row gives an empty Optional.
        Long inUseConfigId = Optional.ofNullable(configId).orElseGet(() -> sceneConfigDao.selectInUseConfigIdBySceneId(sceneId));
        return Optional.ofNullable(inUseConfigId);
    }

    /**
     * The target row must exist and belong to sceneId; this check runs before any status is
     * changed.
     */
    private void changeInUseConfig(Long sceneId, Long configId, String sceneConfig) {
        Optional<SceneConfigDo> sceneConfigDo = Optional
            .ofNullable(sceneConfigDao.selectConfigById(configId));
        if (!sceneConfigDo.isPresent() || !sceneConfigDo.get().getSceneId().equals(sceneId)) {
            throw new DayuRuntimeException(ErrorCode.E0000021);
        }
        // Clearing all rows before setting one keeps at most one in-use config per scene; the
        // reverse order would leave none in use.
        sceneConfigDao.updateAllStatusToUnused(sceneId);
        sceneConfigDao.updateStatusToInUse(configId);
        // JSON passed by the caller takes precedence over the stored copy.
        String config = Optional.ofNullable(sceneConfig).orElse(sceneConfigDo.get().getConfig());
        // For example, a config whose experiment list is empty sets the scene to 0, as does empty
        // JSON.
        Integer inUse =
            !StringUtils.isEmpty(config) && this.hasExperiment(SceneUtils.toClass(config)) ? 1 : 0;
        // Only id and inUse are set on the object passed to updateStatus.
        SceneDo sceneDo = new SceneDo();
        sceneDo.setId(sceneId);
        sceneDo.setInUse(inUse);
        sceneDao.updateStatus(sceneDo);
    }
}
