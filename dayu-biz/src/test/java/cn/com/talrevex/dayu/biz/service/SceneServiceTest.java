/*
 * Tests `SceneService` on top of scenes and versions created through `RemoteDayuABService`. Each
 * `save` adds a config version, and the service lists scenes with capability flags and pages
 * version history. It also shows a version's tree, rolls back to an older version, and edits the
 * index list checked against known indexes. Helpers build one-layer scenes, set paging fields on a
 * query, and read the experiment names out of a shown tree.
 */
package cn.com.talrevex.dayu.biz.service;

import cn.com.talrevex.dayu.api.dto.Experiment;
import cn.com.talrevex.dayu.api.enums.DiversionTypeEnum;
import cn.com.talrevex.dayu.api.remoteservice.RemoteDayuABService;
import cn.com.talrevex.dayu.biz.BizTestBase;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;
import cn.com.talrevex.dayu.biz.req.scene.SceneEditReq;
import cn.com.talrevex.dayu.biz.req.scene.SceneHistoryListQueryReq;
import cn.com.talrevex.dayu.biz.req.scene.SceneListQueryReq;
import cn.com.talrevex.dayu.biz.rsp.PageQueryRsp;
import cn.com.talrevex.dayu.biz.vo.experiment.ExperimentInfo;
import cn.com.talrevex.dayu.biz.vo.index.IndexInfo;
import cn.com.talrevex.dayu.biz.vo.scene.SceneBaseInfo;
import cn.com.talrevex.dayu.biz.vo.scene.SceneHistoryInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static cn.com.talrevex.dayu.biz.example.DayuClientExample.experiment;
import static cn.com.talrevex.dayu.biz.example.DayuClientExample.layer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SceneServiceTest extends BizTestBase {
    @Resource
    private SceneService sceneService;

    @Resource
    private RemoteDayuABService remoteDayuABService;

    /**
     * Creates a scene with one consumer-hash layer of the same name, saved with that name as
     * remark. Each experiment gets 10% and argument "k" set to its own name.
     */
    private Long sceneWithExperiments(String name, String... experimentNames) {
        Long sceneId = remoteDayuABService.createScene(name);
        remoteDayuABService.save(sceneId, name, Collections.singletonList(layer(name, DiversionTypeEnum.CONSUMER_ID_HASH,
            Arrays.stream(experimentNames).map(e -> experiment(e, 10, "k", e)).toArray(Experiment[]::new))));
        return sceneId;
    }

    /**
     * Sets paging on the query it is given and returns that same object.
     * `SceneHistoryListQueryReq` can be passed in because it is a subtype, then cast back.
     */
    private static SceneListQueryReq page(SceneListQueryReq query, int currentPage, int pageSize) {
        query.setCurrentPage(currentPage);
        query.setPageSize(pageSize);
        return query;
    }

    /**
     * The root's first child is the single layer, and its children are the experiments. A null
     * config id makes `detail` show the in-use version.
     */
    private List<String> experimentNames(Long sceneId, Long configId) {
        return sceneService.detail(sceneId, configId).get().getConfigList().get(0).getConfigList().stream()
            .map(c -> c.getName()).collect(Collectors.toList());
    }

    @Test
    void listFlagsWhatEachSceneCanDo() {
        // "full" gets two experiments, indexes 1 and 2, and a data-config row. "noIndexes" has two
        // experiments and neither. "single" has one experiment. The flags below are expected to
        // differ on exactly these points.
        Long full = sceneWithExperiments("full", "a", "b");
        sceneWithExperiments("noIndexes", "c", "d");
        sceneWithExperiments("single", "e");
        SceneEditReq edit = new SceneEditReq();
        edit.setSceneId(full);
        edit.setName("full");
        edit.setIndexes(Arrays.asList(1L, 2L));
        sceneService.edit(edit);
        // The data-config row is written directly with JDBC; only its scene id is set.
        jdbc.update("insert into dayu_scene_data_config (scene_id) values (?)", full);

        // One page of 3 holds all three scenes, keyed by name for the checks.
        Map<String, SceneBaseInfo> scenes = sceneService.list(page(new SceneListQueryReq(), 1, 3)).getList().stream()
            .collect(Collectors.toMap(SceneBaseInfo::getSceneName, Function.identity()));
        assertTrue(scenes.get("full").getCanConfiguration() && scenes.get("full").getCanVisualization());
        assertEquals(Arrays.asList(1L, 2L), scenes.get("full").getIndexes());
        assertTrue(scenes.get("noIndexes").getCanConfiguration());
        assertFalse(scenes.get("noIndexes").getCanVisualization());
        assertFalse(scenes.get("single").getCanConfiguration());

        // Page 2 with size 2 still reports all 3 scenes as total but holds only the last one.
        PageQueryRsp<SceneBaseInfo> second = sceneService.list(page(new SceneListQueryReq(), 2, 2));
        assertEquals(3, second.getTotal());
        assertEquals(1, second.getList().size());
    }

    @Test
    void historyDetailAndRollbackFollowTheChosenVersion() {
        Long sceneId = sceneWithExperiments("home", "a", "b");
        Long firstConfigId = sceneService.getInUseConfigId(sceneId).get();
        // A second save makes "v2" (experiment c) the in-use version, leaving the first version in
        // history.
        remoteDayuABService.save(sceneId, "v2", Collections.singletonList(layer("home", DiversionTypeEnum.CONSUMER_ID_HASH,
            experiment("c", 50, "k", "c"))));

        SceneHistoryListQueryReq query = new SceneHistoryListQueryReq();
        query.setSceneId(sceneId);
        // History is newest first. Page 1 of size 1 is v2 and page 2 is the first save. The same
        // query is reused, so the first page is read before `page` changes it to page 2.
        List<SceneHistoryInfo> newest = sceneService.historyList((SceneHistoryListQueryReq) page(query, 1, 1)).getList();
        PageQueryRsp<SceneHistoryInfo> oldest = sceneService.historyList((SceneHistoryListQueryReq) page(query, 2, 1));
        assertEquals(2, oldest.getTotal());
        assertEquals("v2", newest.get(0).getRemark());
        assertTrue(newest.get(0).getInUse());
        assertEquals(firstConfigId, oldest.getList().get(0).getId());
        assertFalse(oldest.getList().get(0).getInUse());

        assertEquals(Collections.singletonList("c"), experimentNames(sceneId, null));
        // Passing the old config id shows that version's tree, not the in-use one.
        assertEquals(Arrays.asList("a", "b"), experimentNames(sceneId, firstConfigId));

        // Rolling back makes the first version in use again. Both `detail` and `allExperiment`
        // then show a and b.
        sceneService.rollback(sceneId, firstConfigId);
        assertEquals(Arrays.asList("a", "b"), experimentNames(sceneId, null));
        assertEquals(Arrays.asList("a", "b"),
            sceneService.allExperiment(sceneId).stream().map(ExperimentInfo::getName).collect(Collectors.toList()));

        Long otherScene = remoteDayuABService.createScene("other");
        // A config id that belongs to another scene is rejected with E0000021.
        DayuRuntimeException e = assertThrows(DayuRuntimeException.class, () -> sceneService.rollback(otherScene, firstConfigId));
        assertEquals(ErrorCode.E0000021.getDesc(), e.getMessage());
    }

    @Test
    void editChecksIndexesAndIndexesReadsThem() {
        Long sceneId = remoteDayuABService.createScene("home");
        SceneEditReq edit = new SceneEditReq();
        edit.setSceneId(sceneId);
        edit.setName("home");
        // Index 999 is unknown, so the edit throws E0000006. The empty `indexes` result afterwards
        // shows that none of the list was stored, not even id 1.
        edit.setIndexes(Arrays.asList(1L, 999L));
        DayuRuntimeException e = assertThrows(DayuRuntimeException.class, () -> sceneService.edit(edit));
        assertEquals(ErrorCode.E0000006.getDesc(), e.getMessage());
        assertTrue(sceneService.indexes(sceneId).isEmpty());

        edit.setIndexes(Arrays.asList(1L, 2L));
        sceneService.edit(edit);
        // Ids 1 and 2 come back as index info with signs "ad_ctr" and "qh_pr", in id order.
        assertEquals(Arrays.asList("ad_ctr", "qh_pr"),
            sceneService.indexes(sceneId).stream().map(IndexInfo::getSign).collect(Collectors.toList()));
    }
}
