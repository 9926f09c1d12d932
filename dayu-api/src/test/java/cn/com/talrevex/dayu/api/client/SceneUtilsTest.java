/*
 * Checks SceneUtils.resolve on small trees built by node(), each time also running the resolver in
 * the utils package on the same tree and requiring both to return equal ids and arguments. The
 * first test checks that two experiments splitting 1 to 100 between them catch each consumer
 * exactly once and both get used over twenty consumers; the second checks that only the hit
 * sibling domain's subtree contributes and that ids come back sorted.
 */
package cn.com.talrevex.dayu.api.client;

import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.api.enums.ArgumentType;
import cn.com.talrevex.dayu.api.enums.ConfigTypeEnum;
import cn.com.talrevex.dayu.api.enums.DiversionTypeEnum;
import cn.com.talrevex.dayu.api.result.DayuResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SceneUtilsTest {

    /**
     * Every node hashes by consumer id and gets the argument arg = "v" plus its id, so the
     * arguments show which experiment was hit; its name, such as layer2, is mixed into the hash.
     */
    private static SceneConfig node(ConfigTypeEnum type, long id, String flowRate, SceneConfig... children) {
        SceneConfig config = new SceneConfig();
        config.setId(id);
        config.setName(type.getType() + id);
        config.setType(type.getType());
        config.setFlowRate(flowRate);
        config.setDiversion(DiversionTypeEnum.CONSUMER_ID_HASH.getType());
        config.setConfigList(Arrays.asList(children));
        config.setArguments(Collections.singletonMap("arg", "v" + id));
        return config;
    }

    /**
     * The id is stored as a Long because calculateHash casts the CONSUMER_ID value to Long.
     */
    private static DayuResult resolveBoth(SceneConfig root, long consumerId) {
        Map<ArgumentType, Object> params = new EnumMap<>(ArgumentType.class);
        params.put(ArgumentType.CONSUMER_ID, consumerId);
        DayuResult result = SceneUtils.resolve(root, params);
        DayuResult older = cn.com.talrevex.dayu.api.utils.SceneUtils.resolve(root, consumerId);
        assertEquals(result.getExpIds(), older.getExpIds());
        assertEquals(result.getArguments(), older.getArguments());
        return result;
    }

    @Test
    void consumerFallsInExactlyOneExperimentOfALayer() {
        // The root domain hands the layer hash 100, and the layer's null flowRate is never read;
        // the layer hashes the consumer id plus "layer2" into 1 to 100, which lies in exactly one
        // of the two ranges.
        SceneConfig root = node(ConfigTypeEnum.DOMAIN, 1, "1,100", node(ConfigTypeEnum.LAYER, 2, null,
            node(ConfigTypeEnum.EXPERIMENT, 3, "1,50"), node(ConfigTypeEnum.EXPERIMENT, 4, "51,100")));
        Set<Long> hit = new HashSet<>();
        for (long consumerId = 1; consumerId <= 20; consumerId++) {
            DayuResult result = resolveBoth(root, consumerId);
            assertEquals(1, result.getExpIds().size());
            Long expId = result.getExpIds().get(0);
            assertEquals(Collections.singletonMap("arg", "v" + expId), result.getArguments());
            hit.add(expId);
        }
        assertEquals(new HashSet<>(Arrays.asList(3L, 4L)), hit);
    }

    @Test
    void missedDomainAddsNothingAndIdsComeBackSorted() {
        // Domains 3 and 6 split the layer2 bucket; the hit one passes that bucket to its layer,
        // which rehashes with its own name, and its single "1,100" experiment then always hits.
        SceneConfig nested = node(ConfigTypeEnum.DOMAIN, 1, "1,100", node(ConfigTypeEnum.LAYER, 2, null,
            node(ConfigTypeEnum.DOMAIN, 3, "1,50", node(ConfigTypeEnum.LAYER, 4, null, node(ConfigTypeEnum.EXPERIMENT, 5, "1,100"))),
            node(ConfigTypeEnum.DOMAIN, 6, "51,100", node(ConfigTypeEnum.LAYER, 7, null, node(ConfigTypeEnum.EXPERIMENT, 8, "1,100")))));
        Set<Long> hit = new HashSet<>();
        for (long consumerId = 1; consumerId <= 20; consumerId++) {
            DayuResult result = resolveBoth(nested, consumerId);
            assertEquals(1, result.getExpIds().size());
            hit.add(result.getExpIds().get(0));
        }
        assertEquals(new HashSet<>(Arrays.asList(5L, 8L)), hit);

        // Both layers sit under the top domain, so each "1,100" experiment hits; the walk adds 9
        // then 3, and sorting gives [3, 9].
        SceneConfig twoLayers = node(ConfigTypeEnum.DOMAIN, 1, "1,100",
            node(ConfigTypeEnum.LAYER, 2, null, node(ConfigTypeEnum.EXPERIMENT, 9, "1,100")),
            node(ConfigTypeEnum.LAYER, 4, null, node(ConfigTypeEnum.EXPERIMENT, 3, "1,100")));
        assertEquals(Arrays.asList(3L, 9L), resolveBoth(twoLayers, 7L).getExpIds());
    }
}
