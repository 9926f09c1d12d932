/*
 * Validates, converts and serializes scene configurations, which are trees of SceneConfig nodes
 * linked through configList and typed as domain, layer or experiment. Flow rates are held either
 * as counts such as "30" or as inclusive ranges such as "31,50", and changeFlowRateToNumber and
 * changeFlowRateToRange switch a whole tree between the two forms. The check methods walk the tree
 * and throw DayuRuntimeException with a specific ErrorCode on the first rule broken. The getAll
 * methods rely on classify, which flattens the tree into converted Domain, Layer and Experiment
 * objects grouped by type. toClass and toJson map between JSON text and SceneConfig.
 */
package cn.com.talrevex.dayu.biz.utils;

import cn.com.talrevex.dayu.api.dto.Configuration;
import cn.com.talrevex.dayu.api.dto.Domain;
import cn.com.talrevex.dayu.api.dto.Experiment;
import cn.com.talrevex.dayu.api.dto.Layer;
import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.api.enums.ConfigTypeEnum;
import cn.com.talrevex.dayu.api.enums.DiversionTypeEnum;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.util.StringUtils;

/**
 * @description 场景配置实用工具
 */
public class SceneUtils {

    private SceneUtils() {
    }

    /**
     * Shared by toClass and toJson; it is the only state the class keeps.
     */
    private static final ObjectMapper jsonMapper = new ObjectMapper();

    /**
     * @description 将所有流量范围改为数值
     * 前提条件： flowRate字段无误
     */
    public static void changeFlowRateToNumber(SceneConfig config) {
        // A null node ends the recursion, including null entries inside a configList.
        if (config == null) {
            return;
        }
        String flowRate = config.getFlowRate();
        // Nodes with an empty flowRate, such as layers, keep it as is; a range like "1,30" becomes
        // "30".
        if (!StringUtils.isEmpty(flowRate)) {
            config.setFlowRate(flowRateRangeToNumber(flowRate).toString());
        }
        List<SceneConfig> configList = config.getConfigList();
        if (configList == null || configList.isEmpty()) {
            return;
        }
        configList.forEach(SceneUtils::changeFlowRateToNumber);
    }

    /**
     * @description 将所有流量数值改为范围
     * 前提条件： 各流量数值求和在100以内
     */
    public static void changeFlowRateToRange(SceneConfig config) {
        // Experiments and childless nodes have no children whose ranges need assigning. Every
        // non-layer child's flowRate must already be a count here.
        List<SceneConfig> configList = config.getConfigList();
        if (config.getType().equals(ConfigTypeEnum.EXPERIMENT.getType())
                || configList == null || configList.isEmpty()) {
            return;
        }
        Integer startRate = 0;
        for (SceneConfig sceneConfig : configList) {
            // Children are processed before their own range is set, and each level restarts at 1,
            // so ranges are relative to the parent. For example, counts 30 and 20 become "1,30"
            // and "31,50".
            changeFlowRateToRange(sceneConfig);
            if (sceneConfig.getType().equals(ConfigTypeEnum.LAYER.getType())) {
                // 层不用配置流量
                continue;
            }
            Integer flowRate = Integer.parseInt(sceneConfig.getFlowRate());
            sceneConfig.setFlowRate((startRate + 1) + "," + (startRate + flowRate));
            // Layers do not advance startRate, so they take up no part of the range.
            startRate = startRate + flowRate;
        }
    }

    /**
     * @description 检查深度及各层流量比例
     * 不允许超过5层
     * 每层配置内部各流量比例不能超过100%
     * 每层配置内部若是层，不带流量比例进场
     * 一层只有分流层的自己的容量全进，比例应为100%
     */
    public static void checkDepthAndValidity(SceneConfig config, Integer depth) {
        // The allowed number of levels depends on the depth the caller starts with; a start of 1
        // lets nested nodes reach depth 5.
        if (depth > 5) {
            throw new DayuRuntimeException(ErrorCode.E0000004);
        }
        List<SceneConfig> configList = config.getConfigList();
        if (config.getType().equals(ConfigTypeEnum.EXPERIMENT.getType())
                || configList == null || configList.isEmpty()) {
            return;
        }
        Integer finalDepth = depth + 1;
        Integer totalFlowRate = 0;
        // Only the first child is checked, so a domain must open with a layer.
        if (config.getType().equals(ConfigTypeEnum.DOMAIN.getType())
                && !configList.get(0).getType().equals(ConfigTypeEnum.LAYER.getType())) {
            throw new DayuRuntimeException(ErrorCode.E0000011);
        }
        for (SceneConfig sceneConfig : configList) {
            // Children are validated first, so an error deeper in the tree is reported before this
            // node's totals.
            checkDepthAndValidity(sceneConfig, finalDepth);
            if (sceneConfig.getType().equals(ConfigTypeEnum.LAYER.getType())) {
                // 层不用配置流量
                continue;
            }
            // flowRate is parsed as a count, so this check needs the count form, not "start,end".
            totalFlowRate = totalFlowRate + Integer.parseInt(sceneConfig.getFlowRate());
        }
        // A layer that splits into domains must hand out all of its traffic. For example, 60 plus
        // 40 passes, while 60 plus 30 throws E0000009.
        if (config.getType().equals(ConfigTypeEnum.LAYER.getType())
                && configList.get(0).getType().equals(ConfigTypeEnum.DOMAIN.getType())
                && totalFlowRate != 100) {
            throw new DayuRuntimeException(ErrorCode.E0000009);
        }
        // Any other parent may leave traffic unassigned but cannot give out more than 100.
        if (totalFlowRate > 100) {
            throw new DayuRuntimeException(ErrorCode.E0000005);
        }
    }

    /**
     * @description 检查分流类型
     */
    public static void checkDiversionType(SceneConfig sceneConfig) {
        // Layers pass through convertToLayer, so the diversion checked is the value after
        // DiversionTypeEnum.getType mapping.
        List<Layer> allLayers = getAllLayers(sceneConfig);
        allLayers.forEach(layer -> {
            if (layer.getDiversion() == null) {
                throw new DayuRuntimeException(ErrorCode.E0000017);
            }
        });
    }

    /**
     * @description 检查实验参数
     */
    public static void checkParam(SceneConfig sceneConfig) {
        List<Layer> allLayers = getAllLayers(sceneConfig);
        // Layers without experiments are dropped, so later get(0) calls always find an element.
        List<List<Experiment>> experimentsInLayers = allLayers.stream()
                .filter(layer -> layer.getExperiments() != null && !layer.getExperiments().isEmpty())
                .map(Layer::getExperiments).collect(Collectors.toList());
        // 检查单个实验参数
        experimentsInLayers.forEach(experiments -> {
            // 参数值和参数键一一对应
            if (experiments.stream().anyMatch(experiment -> experiment.getArguments() == null
                    || experiment.getArguments().keySet().isEmpty()
                    || experiment.getArguments().values().size() != experiment.getArguments().keySet().size())) {
                // Each experiment needs at least one argument, and its value count must match its
                // key count.
                throw new DayuRuntimeException(ErrorCode.E0000027);
            }
            // 同一层的实验必须有相同的配置key
            int keySize = experiments.get(0).getArguments().keySet().size();
            Set<String> keySet = experiments.stream().map(experiment -> experiment.getArguments().keySet())
                    .flatMap(Collection::stream).collect(Collectors.toSet());
            // A union larger than keySize, or any experiment with a different size, means the key
            // sets differ. For example, {a,b} and {a,c} give a union of 3 against 2, so E0000028
            // is thrown.
            if (keySize != keySet.size() || experiments.stream().anyMatch(experiment -> experiment.getArguments().size() != keySize)) {
                throw new DayuRuntimeException(ErrorCode.E0000028);
            }
        });
        // This adds up each layer's key count, which is the same for every experiment in that
        // layer after the check above.
        int allKeySize = experimentsInLayers.stream()
                .map(experiments -> experiments.get(0).getArguments().keySet().size())
                .reduce(0, Integer::sum);
        Set<String> allKeySet = experimentsInLayers.stream().flatMap(Collection::stream)
                .map(experiment -> experiment.getArguments().keySet())
                .flatMap(Collection::stream).collect(Collectors.toSet());
        // 所有场景中key值不能出现重复
        if (allKeySet.size() != allKeySize) {
            throw new DayuRuntimeException(ErrorCode.E0000029);
        }
    }

    /**
     * @description 检查是否有重名
     */
    public static void checkRepeatName(SceneConfig sceneConfig) {
        // Names are compared across the whole tree, not only among siblings. Checks stop at the
        // first duplicate, in the order domain, layer, experiment.
        checkDomainRepeatName(sceneConfig);
        checkLayerRepeatName(sceneConfig);
        checkExperimentRepeatName(sceneConfig);
    }

    public static List<Domain> convertToDomains(List<SceneConfig> sceneConfigList) {
        // A null list throws NullPointerException here instead of returning an empty list.
        Objects.requireNonNull(sceneConfigList);
        return sceneConfigList.stream()
                .map(SceneUtils::convertToDomain).collect(Collectors.toList());
    }

    public static List<Layer> convertToLayers(List<SceneConfig> sceneConfigList) {
        Objects.requireNonNull(sceneConfigList);
        return sceneConfigList.stream()
                .map(SceneUtils::convertToLayer).collect(Collectors.toList());
    }

    public static List<Experiment> convertToExperiments(List<SceneConfig> sceneConfigList) {
        Objects.requireNonNull(sceneConfigList);
        return sceneConfigList.stream()
                .map(SceneUtils::convertToExperiment).collect(Collectors.toList());
    }

    public static Domain convertToDomain(SceneConfig sceneConfig) {
        Domain domain = new Domain();
        domain.setId(sceneConfig.getId());
        domain.setName(sceneConfig.getName());
        // This expects the range form "start,end"; the Domain stores the count.
        domain.setFlowRate(flowRateRangeToNumber(sceneConfig.getFlowRate()));
        // Every child of a domain is converted as a layer, whatever its type.
        domain.setLayers(sceneConfig.getConfigList() == null ? null : convertToLayers(sceneConfig.getConfigList()));
        return domain;
    }

    public static Layer convertToLayer(SceneConfig sceneConfig) {
        Layer layer = new Layer();
        layer.setId(sceneConfig.getId());
        layer.setName(sceneConfig.getName());
        layer.setDiversion(DiversionTypeEnum.getType(sceneConfig.getDiversion()));
        List<SceneConfig> configList = sceneConfig.getConfigList();
        if (configList == null || configList.isEmpty()) {
            return layer;
        }
        // The first child alone decides whether all children become domains or experiments.
        if (configList.get(0).getType().equals(ConfigTypeEnum.DOMAIN.getType())) {
            layer.setDomains(convertToDomains(configList));
        } else {
            layer.setExperiments(convertToExperiments(configList));
        }
        return layer;
    }

    public static Experiment convertToExperiment(SceneConfig sceneConfig) {
        Experiment experiment = new Experiment();
        experiment.setId(sceneConfig.getId());
        experiment.setName(sceneConfig.getName());
        experiment.setFlowRate(flowRateRangeToNumber(sceneConfig.getFlowRate()));
        // Arguments are passed across as the same reference, without a copy.
        experiment.setArguments(sceneConfig.getArguments());
        return experiment;
    }

    /**
     * @description 流量范围转流量值
     */
    public static Integer flowRateRangeToNumber(String flowRate) {
        // Both bounds are inclusive. For example, "31,50" gives 50 - 31 + 1 = 20; input without a
        // comma throws ArrayIndexOutOfBoundsException.
        String[] flowRateRange = flowRate.split(",");
        return Integer.parseInt(flowRateRange[1]) - Integer.parseInt(flowRateRange[0]) + 1;
    }

    /**
     * @description 获取所有域
     */
    public static List<Domain> getAllDomains(SceneConfig sceneConfig) {
        // classify always fills all three keys, and this list only ever holds convertToDomain
        // results, so the cast matches.
        List<Configuration> configurations = classify(sceneConfig).get(ConfigTypeEnum.DOMAIN);
        return configurations.stream()
                .map(configuration -> (Domain) configuration).collect(Collectors.toList());
    }

    /**
     * @description 获取所有层
     */
    public static List<Layer> getAllLayers(SceneConfig sceneConfig) {
        // The list holds only convertToLayer results, so each element is a Layer.
        List<Configuration> configurations = classify(sceneConfig).get(ConfigTypeEnum.LAYER);
        return configurations.stream()
                .map(configuration -> (Layer) configuration).collect(Collectors.toList());
    }

    /**
     * @description 获取所有实验
     */
    public static List<Experiment> getAllExperiments(SceneConfig sceneConfig) {
        // Every node that is neither a domain nor a layer lands in this list, so each element is
        // an Experiment.
        List<Configuration> configurations = classify(sceneConfig).get(ConfigTypeEnum.EXPERIMENT);
        return configurations.stream()
                .map(configuration -> (Experiment) configuration).collect(Collectors.toList());
    }

    /**
     * @description 字符串转实体
     */
    public static SceneConfig toClass(String config) {
        // An unparsable string yields null rather than an exception, so callers must check for
        // null.
        try {
            return jsonMapper.readValue(config, SceneConfig.class);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * @description 实体转字符串
     */
    public static String toJson(SceneConfig sceneConfig) {
        try {
            // A serialization failure returns null instead of throwing.
            return jsonMapper.writeValueAsString(sceneConfig);
        } catch (IOException e) {
            return null;
        }
    }

    private static void checkDomainRepeatName(SceneConfig sceneConfig) {
        List<Domain> allDomains = getAllDomains(sceneConfig);
        // If distinct() removes anything, two domains share a name.
        List<String> domainNames = allDomains.stream()
                .map(Configuration::getName).distinct().collect(Collectors.toList());
        if (allDomains.size() != domainNames.size()) {
            throw new DayuRuntimeException(ErrorCode.E0000023);
        }
    }

    private static void checkLayerRepeatName(SceneConfig sceneConfig) {
        List<Layer> allLayers = getAllLayers(sceneConfig);
        // Same counting rule as for domains: a shorter distinct list means a repeated layer name.
        List<String> layerNames = allLayers.stream()
                .map(Configuration::getName).distinct().collect(Collectors.toList());
        if (allLayers.size() != layerNames.size()) {
            throw new DayuRuntimeException(ErrorCode.E0000024);
        }
    }

    private static void checkExperimentRepeatName(SceneConfig sceneConfig) {
        List<Experiment> allExperiments = getAllExperiments(sceneConfig);
        // Same counting rule applied to experiments, so experiment names must be unique across the
        // whole tree.
        List<String> experimentNames = allExperiments.stream()
                .map(Configuration::getName).distinct().collect(Collectors.toList());
        if (allExperiments.size() != experimentNames.size()) {
            throw new DayuRuntimeException(ErrorCode.E0000025);
        }
    }

    /**
     * @description 根据场景的递归结构分类所有配置
     */
    private static void classify(SceneConfig sceneConfig,
                                 List<Configuration> domains, List<Configuration> layers, List<Configuration> experiments) {
        // A null root leaves all three lists empty.
        if (sceneConfig == null) {
            return;
        }
        String type = sceneConfig.getType();
        List<SceneConfig> configList = sceneConfig.getConfigList();
        if (configList != null && !configList.isEmpty()) {
            // Children are added before their parent, so each list runs deepest-first. Each
            // parent's conversion also rebuilds its own nested subtree.
            configList.forEach(config -> classify(config, domains, layers, experiments));
        }
        // Types other than domain or layer are treated as experiments.
        if (type.equals(ConfigTypeEnum.DOMAIN.getType())) {
            domains.add(convertToDomain(sceneConfig));
        } else if (type.equals(ConfigTypeEnum.LAYER.getType())) {
            layers.add(convertToLayer(sceneConfig));
        } else {
            experiments.add(convertToExperiment(sceneConfig));
        }
    }

    private static Map<ConfigTypeEnum, List<Configuration>> classify(SceneConfig sceneConfig) {
        // Fresh lists are made on every call, so results are never shared between callers.
        List<Configuration> domains = new ArrayList<>();
        List<Configuration> layers = new ArrayList<>();
        List<Configuration> experiments = new ArrayList<>();
        classify(sceneConfig, domains, layers, experiments);
        // All three keys are always present, even when their lists are empty.
        Map<ConfigTypeEnum, List<Configuration>> map = new EnumMap<>(ConfigTypeEnum.class);
        map.put(ConfigTypeEnum.DOMAIN, domains);
        map.put(ConfigTypeEnum.LAYER, layers);
        map.put(ConfigTypeEnum.EXPERIMENT, experiments);
        return map;
    }

}
