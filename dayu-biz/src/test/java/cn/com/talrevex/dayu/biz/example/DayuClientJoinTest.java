/*
 * Exercises `DayuClient` end to end against the real remote service bean. Scenes are created and
 * saved through `RemoteDayuABService`, then `handleRequest` is called with the key "scene:" plus
 * the scene id and a consumer id. The tests check three things: consumers spread across
 * experiments, a newly saved config is picked up, and empty input or a config-less scene is
 * handled.
 */
package cn.com.talrevex.dayu.biz.example;

import cn.com.talrevex.dayu.api.client.DayuClient;
import cn.com.talrevex.dayu.api.dto.Experiment;
import cn.com.talrevex.dayu.api.enums.ArgumentType;
import cn.com.talrevex.dayu.api.enums.DiversionTypeEnum;
import cn.com.talrevex.dayu.api.remoteservice.RemoteDayuABService;
import cn.com.talrevex.dayu.api.result.DayuResult;
import cn.com.talrevex.dayu.biz.BizTestBase;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.ContextConfiguration;

import static cn.com.talrevex.dayu.biz.example.DayuClientExample.experiment;
import static cn.com.talrevex.dayu.biz.example.DayuClientExample.layer;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * DayuClient in the context of BizConfig, so that its RemoteDayuABService is RemoteDayuABServiceImpl.
 */
@ContextConfiguration(classes = DayuClient.class)
class DayuClientJoinTest extends BizTestBase {
    @Resource
    private DayuClient dayuClient;

    @Resource
    private RemoteDayuABService remoteDayuABService;

    /**
     * Saves one "color" layer split by consumer-id hash, with one experiment per color whose
     * argument "color" is the color itself. Each experiment gets 100 / n percent by integer
     * division: 2 colors give 50 each and 1 color gives 100. The scene id is returned so the call
     * can wrap `createScene`.
     */
    private Long saveScene(Long sceneId, String... colors) {
        remoteDayuABService.save(sceneId, "v", Collections.singletonList(layer("color", DiversionTypeEnum.CONSUMER_ID_HASH,
            Arrays.stream(colors).map(c -> experiment(c, 100 / colors.length, "color", c))
                .toArray(Experiment[]::new))));
        return sceneId;
    }

    @Test
    void consumersGetTheExperimentTheirBucketHits() {
        // A 50/50 red/blue split. With 20 consumer ids, both halves are expected to be hit, and
        // each request must land in exactly one experiment.
        Long sceneId = saveScene(remoteDayuABService.createScene("home"), "red", "blue");
        Set<String> colors = new HashSet<>();
        for (long consumerId = 1; consumerId <= 20; consumerId++) {
            DayuResult result = dayuClient.handleRequest("scene:" + sceneId, consumerId, ArgumentType.CONSUMER_ID);
            assertEquals(1, result.getExpIds().size());
            colors.add(result.getArguments().get("color"));
        }
        assertEquals(new HashSet<>(Arrays.asList("red", "blue")), colors);
    }

    @Test
    void withCountTwoAConfigSavedAfterTheFirstRequestIsUsedFromTheSecond() {
        // With the count set to 2, the second request must already return the blue config saved
        // after the first request, not the red one.
        dayuClient.setCount(2L);
        Long sceneId = saveScene(remoteDayuABService.createScene("home"), "red");
        assertEquals("red", dayuClient.handleRequest("scene:" + sceneId, 1L, ArgumentType.CONSUMER_ID).getArguments().get("color"));
        // Saving again under the same scene id replaces the single red experiment with a single
        // blue one.
        saveScene(sceneId, "blue");
        assertEquals("blue", dayuClient.handleRequest("scene:" + sceneId, 1L, ArgumentType.CONSUMER_ID).getArguments().get("color"));
    }

    @Test
    void emptyParamsThrowAndASceneWithoutConfigHitsNothing() {
        Long sceneId = remoteDayuABService.createScene("empty");
        // An empty argument map is not accepted and ends in a `NullPointerException`.
        assertThrows(NullPointerException.class,
            () -> dayuClient.handleRequest("scene:" + sceneId, new EnumMap<>(ArgumentType.class)));
        // A scene that was created but never saved gives an empty result rather than an error.
        DayuResult result = dayuClient.handleRequest("scene:" + sceneId, 1L, ArgumentType.CONSUMER_ID);
        assertTrue(result.getExpIds().isEmpty() && result.getArguments().isEmpty());
    }
}
