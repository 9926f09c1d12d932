/*
 * Unit-tests the static checks in `SceneUtils` on hand-built `SceneConfig` trees, expecting each
 * bad tree to throw a `DayuRuntimeException` whose message is the description of one `ErrorCode`.
 * Small builders make typed nodes: a root domain covering "1,100", layers with no flow rate, and
 * experiments with arguments. Each tree is built to break exactly one rule, so the code that comes
 * back pins down which rule fired.
 */
package cn.com.talrevex.dayu.biz.utils;

import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.api.enums.ConfigTypeEnum;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SceneUtilsTest {

    /**
     * Every node gets diversion 1 and a child list from the varargs; a node given no children gets
     * an empty list, not null.
     */
    private static SceneConfig node(ConfigTypeEnum type, String name, String flowRate, SceneConfig... children) {
        SceneConfig config = new SceneConfig();
        config.setType(type.getType());
        config.setName(name);
        config.setFlowRate(flowRate);
        config.setDiversion(1);
        config.setConfigList(Arrays.asList(children));
        return config;
    }

    private static SceneConfig layer(String name, SceneConfig... children) {
        return node(ConfigTypeEnum.LAYER, name, null, children);
    }

    private static SceneConfig root(SceneConfig... children) {
        return node(ConfigTypeEnum.DOMAIN, "root", "1,100", children);
    }

    private static SceneConfig experiment(String name, String flowRate, Map<String, String> arguments) {
        SceneConfig config = node(ConfigTypeEnum.EXPERIMENT, name, flowRate);
        config.setArguments(arguments);
        return config;
    }

    private static SceneConfig experiment(String name, String flowRate) {
        // The one argument is keyed by the experiment's own name, so two such experiments in one
        // layer never share argument keys.
        return experiment(name, flowRate, Collections.singletonMap(name, "v"));
    }

    /**
     * Asserts that the call throws `DayuRuntimeException` and that its message equals the code's
     * description.
     */
    private static void assertCode(ErrorCode code, Executable executable) {
        assertEquals(code.getDesc(), assertThrows(DayuRuntimeException.class, executable).getMessage());
    }

    @Test
    void depthSumsAndDomainChildren() {
        // root > l1 > d2 > l2 > d3 > l3 > e nests three layers under domains, which is rejected
        // with E0000004.
        SceneConfig tooDeep = root(layer("l1", node(ConfigTypeEnum.DOMAIN, "d2", "100",
            layer("l2", node(ConfigTypeEnum.DOMAIN, "d3", "100", layer("l3", experiment("e", "10")))))));
        assertCode(ErrorCode.E0000004, () -> SceneUtils.checkDepthAndValidity(tooDeep, 1));
        // Percentages 60 + 50 = 110 in one layer exceed 100 and give E0000005. These checks use
        // plain percentages, while the other tests use "start,end" ranges.
        assertCode(ErrorCode.E0000005, () -> SceneUtils.checkDepthAndValidity(
            root(layer("l", experiment("a", "60"), experiment("b", "50"))), 1));
        // An experiment directly under the root domain, with no layer between them, gives
        // E0000011.
        assertCode(ErrorCode.E0000011, () -> SceneUtils.checkDepthAndValidity(root(experiment("e", "10")), 1));
    }

    @Test
    void namesAreUniqueAcrossTheTree() {
        // Duplicates are reported by kind: a domain reusing the root's name gives E0000023, two
        // layers named "l" give E0000024, and experiments named "e" in different layers give
        // E0000025.
        assertCode(ErrorCode.E0000023, () -> SceneUtils.checkRepeatName(
            root(layer("l", node(ConfigTypeEnum.DOMAIN, "root", "1,100")))));
        assertCode(ErrorCode.E0000024, () -> SceneUtils.checkRepeatName(
            root(layer("l", experiment("a", "1,10")), layer("l", experiment("b", "1,10")))));
        assertCode(ErrorCode.E0000025, () -> SceneUtils.checkRepeatName(
            root(layer("l1", experiment("e", "1,10")), layer("l2", experiment("e", "1,10")))));
    }

    @Test
    void argumentsAndDiversion() {
        // An experiment with an empty argument map gives E0000027.
        assertCode(ErrorCode.E0000027, () -> SceneUtils.checkParam(
            root(layer("l", experiment("a", "1,10", Collections.emptyMap())))));
        // Experiments a and b in one layer have argument keys {a} and {b}. Mismatched key sets
        // give E0000028, and so do {a, b} against {a} below.
        assertCode(ErrorCode.E0000028, () -> SceneUtils.checkParam(
            root(layer("l", experiment("a", "1,10"), experiment("b", "11,20")))));
        Map<String, String> twoKeys = new HashMap<>();
        twoKeys.put("a", "1");
        twoKeys.put("b", "2");
        assertCode(ErrorCode.E0000028, () -> SceneUtils.checkParam(
            root(layer("l", experiment("x", "1,10", twoKeys), experiment("y", "11,20", Collections.singletonMap("a", "3"))))));
        // The same key "k" used in two different layers gives E0000029.
        assertCode(ErrorCode.E0000029, () -> SceneUtils.checkParam(root(
            layer("l1", experiment("a", "1,10", Collections.singletonMap("k", "1"))),
            layer("l2", experiment("b", "1,10", Collections.singletonMap("k", "2"))))));

        SceneConfig unknownDiversion = layer("l", experiment("a", "1,10"));
        // Every other node keeps the diversion 1 set by `node`, so the E0000017 comes from this
        // layer's 99.
        unknownDiversion.setDiversion(99);
        assertCode(ErrorCode.E0000017, () -> SceneUtils.checkDiversionType(root(unknownDiversion)));
    }
}
