/*
 * Evaluates a scene configuration tree for one request and collects the ids and merged arguments
 * of each experiment whose flow range contains the request's bucket. A node directly below a
 * domain computes a bucket from 1 to 100 from a consumer-id hash, a device-id hash or a random
 * draw, salted with its name. That bucket is then passed down the recursion to its children.
 */
package cn.com.talrevex.dayu.api.client;

import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.api.enums.ArgumentType;
import cn.com.talrevex.dayu.api.enums.ConfigTypeEnum;
import cn.com.talrevex.dayu.api.enums.DiversionTypeEnum;
import cn.com.talrevex.dayu.api.function.HashAlgorithm;
import cn.com.talrevex.dayu.api.result.DayuResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

class SceneUtils {
    private SceneUtils() {
    }

    static DayuResult resolve(SceneConfig sceneConfig, Map<ArgumentType, Object> params) {
        return getDayuResult(sceneConfig, params);
    }

    private static DayuResult getDayuResult(SceneConfig sceneConfig, Map<ArgumentType, Object> params) {
        DayuResult result = new DayuResult();
        result.setArguments(new HashMap<>());
        result.setExpIds(new ArrayList<>());
        // Recursion starts with no parent type and hash 0; the top level passes 100 to its
        // children instead.
        getExpIdsAndArguments(sceneConfig, null, params, result, 0);
        // Sorting makes the id order independent of the order in which the tree was walked.
        result.setExpIds(result.getExpIds().stream().sorted().collect(Collectors.toList()));
        return result;
    }

    private static void getExpIdsAndArguments(SceneConfig sceneConfig, String parentType, Map<ArgumentType, Object> arguments,
                                              DayuResult result, Integer hash) {
        if (sceneConfig == null) {
            return;
        }

        List<SceneConfig> configList = sceneConfig.getConfigList();
        // Non-experiment nodes without children contribute nothing, so only experiment nodes act
        // as leaves.
        if (!sceneConfig.getType().equals(ConfigTypeEnum.EXPERIMENT.getType()) && CollectionUtils.isEmpty(configList)) {
            return;
        }

        //顶层
        if (parentType == null) {
            configList.forEach(config -> getExpIdsAndArguments(config, sceneConfig.getType(), arguments, result, 100));
            //父节点为领域层
        } else if (parentType.equals(ConfigTypeEnum.DOMAIN.getType())) {
            // Each node under a domain computes its own bucket, so sibling layers split the same
            // traffic independently.
            Integer finalHash = calculateHash(arguments, sceneConfig.getDiversion(), sceneConfig.getName());
            configList.forEach(config -> getExpIdsAndArguments(config, sceneConfig.getType(), arguments, result, finalHash));
            //本层为领域层且流量命中时 判断下一级配置
        } else if (sceneConfig.getType().equals(ConfigTypeEnum.DOMAIN.getType()) && doesHit(sceneConfig.getFlowRate(), hash)) {
            configList.forEach(config -> getExpIdsAndArguments(config, sceneConfig.getType(), arguments, result, hash));
            //其余节点 流量命中时记录实验及参数
        } else if (doesHit(sceneConfig.getFlowRate(), hash)) {
            Long id = sceneConfig.getId();
            result.getExpIds().add(id);
            // putAll lets a later hit overwrite an earlier hit's argument with the same key.
            result.getArguments().putAll(sceneConfig.getArguments());
        }
    }

    /**
     * flow is "start,end", inclusive at both ends; with "1,50", bucket 50 hits and 51 misses.
     */
    private static boolean doesHit(String flow, Integer number) {
        Integer start = Integer.parseInt(flow.split(",")[0]);
        Integer end = Integer.parseInt(flow.split(",")[1]);
        return number >= start && number <= end;
    }

    private static int calculateHash(Map<ArgumentType, Object> arguments, Integer hashType, String layerName) {
        int hash;
        if (hashType.equals(DiversionTypeEnum.CONSUMER_ID_HASH.getType())) {
            // The value must be a Long present in params, or the cast or toString throws.
            Long consumerId = (Long) arguments.get(ArgumentType.CONSUMER_ID);
            hash = HashAlgorithm.dekHash(consumerId.toString() + layerName);
        } else if (hashType.equals(DiversionTypeEnum.DEVICE_ID_HASH.getType())) {
            String deviceId = (String) arguments.get(ArgumentType.DEVICE_ID);
            hash = HashAlgorithm.apHash(deviceId + layerName);
        } else {
            // This bucket is drawn anew on each call, so the same user may land differently per
            // request.
            hash = new Random().nextInt(100);
        }
        // Maps the hash into 1 to 100, e.g. -250 gives 250 % 100 + 1 = 51.
        return (hash < 0 ? -hash : hash) % 100 + 1;
    }
}
