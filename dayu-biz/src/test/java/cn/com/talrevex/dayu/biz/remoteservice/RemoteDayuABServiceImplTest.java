/*
 * Covers the remote service that stores scene trees and returns them in two shapes. `getLayers`
 * returns the saved DTOs with generated ids. `getSceneConfig` returns the tree wrapped in a
 * `DubboResult`, with percentages turned into ranges. The tests also check the validations on
 * scene creation and on domain flow rates.
 */
package cn.com.talrevex.dayu.biz.remoteservice;

import cn.com.talrevex.dayu.api.dto.Domain;
import cn.com.talrevex.dayu.api.dto.Experiment;
import cn.com.talrevex.dayu.api.dto.Layer;
import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.api.enums.DiversionTypeEnum;
import cn.com.talrevex.dayu.api.remoteservice.RemoteDayuABService;
import cn.com.talrevex.dayu.biz.BizTestBase;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static cn.com.talrevex.dayu.biz.example.DayuClientExample.experiment;
import static cn.com.talrevex.dayu.biz.example.DayuClientExample.layer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RemoteDayuABServiceImplTest extends BizTestBase {
    @Resource
    private RemoteDayuABService remoteDayuABService;

    /**
     * The first `createScene` returns an id; a second call with the same name throws E0000012.
     */
    @Test
    void createSceneRejectsRepeatedName() {
        assertNotNull(remoteDayuABService.createScene("home"));
        DayuRuntimeException e = assertThrows(DayuRuntimeException.class, () -> remoteDayuABService.createScene("home"));
        assertEquals(ErrorCode.E0000012.getDesc(), e.getMessage());
    }

    @Test
    void savedLayersComeBackWithGeneratedIdsAndTheTreeWithRanges() {
        Long sceneId = remoteDayuABService.createScene("home");
        // Percentages 40 and 60 in one consumer-hash layer. They come back unchanged from
        // `getLayers` and as ranges from `getSceneConfig`.
        remoteDayuABService.save(sceneId, "v1", Collections.singletonList(layer("color", DiversionTypeEnum.CONSUMER_ID_HASH,
            experiment("red", 40, "color", "red"), experiment("blue", 60, "color", "blue"))));

        List<Layer> layers = remoteDayuABService.getLayers(sceneId);
        assertEquals(1, layers.size());
        assertEquals(DiversionTypeEnum.CONSUMER_ID_HASH, layers.get(0).getDiversion());
        List<Experiment> experiments = layers.get(0).getExperiments();
        // Experiments are expected in the order they were saved.
        assertEquals(Arrays.asList("red", "blue"), experiments.stream().map(Experiment::getName).collect(Collectors.toList()));
        assertEquals(Arrays.asList(40, 60), experiments.stream().map(Experiment::getFlowRate).collect(Collectors.toList()));
        assertEquals("blue", experiments.get(1).getArguments().get("color"));
        assertNotNull(experiments.get(0).getId());
        assertNotEquals(experiments.get(0).getId(), experiments.get(1).getId());

        DubboResult<SceneConfig> result = remoteDayuABService.getSceneConfig(sceneId);
        // The first child of the result root is the saved layer, and its children are the
        // experiments.
        List<SceneConfig> configs = result.getResult().getConfigList().get(0).getConfigList();
        // Percentages become inclusive bucket ranges laid out one after another: red 40 covers
        // 1–40, and blue 60 starts at 41 and ends at 40+60=100.
        assertEquals(Arrays.asList("1,40", "41,100"), configs.stream().map(SceneConfig::getFlowRate).collect(Collectors.toList()));
        // A config node carries the same id as the experiment returned by `getLayers`.
        assertEquals(experiments.get(0).getId(), configs.get(0).getId());
        // A null scene id yields a fail result instead of an exception.
        assertFalse(remoteDayuABService.getSceneConfig(null).isSuccess());
    }

    @Test
    void generatedIdsAreDistinctAcrossTheTree() {
        Long sceneId = remoteDayuABService.createScene("home");
        // A single domain taking 100% of an outer device-hash layer, nesting an inner
        // consumer-hash layer with one experiment. The saved ids of layer, domain and experiment
        // must all differ.
        Domain domain = new Domain();
        domain.setFlowRate(100);
        domain.setLayers(Collections.singletonList(layer("inner", DiversionTypeEnum.CONSUMER_ID_HASH, experiment("a", 100, "k", "v"))));
        Layer layer = layer("split", DiversionTypeEnum.DEVICE_ID_HASH);
        layer.setDomains(Collections.singletonList(domain));
        remoteDayuABService.save(sceneId, "v1", Collections.singletonList(layer));

        SceneConfig split = remoteDayuABService.getSceneConfig(sceneId).getResult().getConfigList().get(0);
        SceneConfig savedDomain = split.getConfigList().get(0);
        List<Long> ids = Arrays.asList(split.getId(), savedDomain.getId(), savedDomain.getConfigList().get(0).getId());
        // The id list is the failure message, so a collision shows which nodes share an id.
        assertEquals(3, ids.stream().distinct().count(), ids.toString());
    }

    @Test
    void saveRejectsDomainsThatDoNotAddUpTo100() {
        Long sceneId = remoteDayuABService.createScene("home");
        // Domains of 30 and 50 add up to 80, not 100, so the save is rejected with E0000009. The
        // domains need no layers of their own for this check to fire.
        Domain small = new Domain();
        small.setFlowRate(30);
        Domain large = new Domain();
        large.setFlowRate(50);
        Layer layer = layer("split", DiversionTypeEnum.DEVICE_ID_HASH);
        layer.setDomains(Arrays.asList(small, large));
        DayuRuntimeException e = assertThrows(DayuRuntimeException.class,
            () -> remoteDayuABService.save(sceneId, "v1", Collections.singletonList(layer)));
        assertEquals(ErrorCode.E0000009.getDesc(), e.getMessage());
    }
}
