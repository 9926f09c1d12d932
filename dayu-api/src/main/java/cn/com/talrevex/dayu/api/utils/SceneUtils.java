/*
 * Resolves which experiments a request falls into by walking a tree of scene configs, collecting
 * the ids of hit experiments and merging their arguments into one result. A bucket from 1 to 100
 * is computed under each domain from the request parameter. Flow ranges on nested domains and
 * experiments decide which of them that bucket hits.
 */
package cn.com.talrevex.dayu.api.utils;

import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.api.enums.ConfigTypeEnum;
import cn.com.talrevex.dayu.api.enums.DiversionTypeEnum;
import cn.com.talrevex.dayu.api.function.HashAlgorithm;
import cn.com.talrevex.dayu.api.result.DayuResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class SceneUtils {
    private SceneUtils() {
    }

    public static DayuResult resolve(SceneConfig sceneConfig,Object object){
        DayuResult result = new DayuResult();
        result.setArguments(new HashMap<>());
        result.setExpIds(new ArrayList<>());
        SceneUtils.getExpIdsAndArguments(sceneConfig,null,object,result,0);
        // Ids are sorted so the output order does not depend on the tree traversal order.
        result.setExpIds(result.getExpIds().stream().sorted().collect(Collectors.toList()));
        return result;
    }
    /**
     * hash is the bucket inherited from the parent.
     */
    private static void getExpIdsAndArguments(SceneConfig sceneConfig, String parentType, Object params, DayuResult result, Integer hash){
        if(sceneConfig == null){
            return;
        }
        List<SceneConfig> configList = sceneConfig.getConfigList();
        // Non-experiment nodes without children end the walk here.
        if(!sceneConfig.getType().equals(ConfigTypeEnum.EXPERIMENT.getType()) && (configList == null || configList.isEmpty())){
            return;
        }
        if(parentType == null){
            // Children of the root receive 100, which matters only when the root is not a domain.
            configList.forEach(config-> getExpIdsAndArguments(config,sceneConfig.getType(),params,result,100));
        }else if(parentType.equals(ConfigTypeEnum.DOMAIN.getType())){
            // The bucket is recomputed from this node's diversion type and name, so siblings split
            // traffic independently.
            Integer finalHash = calculateHash(params, sceneConfig.getDiversion(),sceneConfig.getName());
            configList.forEach(config-> getExpIdsAndArguments(config,sceneConfig.getType(),params,result,finalHash));
        }else if(sceneConfig.getType().equals(ConfigTypeEnum.DOMAIN.getType()) && doesHit(sceneConfig.getFlowRate(), hash)){
            configList.forEach(config-> getExpIdsAndArguments(config,sceneConfig.getType(),params,result,hash));
        }else if(doesHit(sceneConfig.getFlowRate(), hash)) {
            Long id = sceneConfig.getId();
            result.getExpIds().add(id);
            result.getArguments().putAll(sceneConfig.getArguments());
        }
    }

    /**
     * flow is "start,end", inclusive: with "1,50", bucket 50 hits and 51 misses.
     */
    private static boolean doesHit(String flow, Integer number){
        Integer start = Integer.parseInt(flow.split(",")[0]);
        Integer end = Integer.parseInt(flow.split(",")[1]);
        return number >= start && number <= end;
    }

    /**
     * Consumer hashing casts params to Long and device hashing to String. Any other type draws a
     * new random bucket on each call.
     */
    private static int calculateHash(Object params, Integer hashType,String layerName) {
        int hash ;
        if(hashType.equals(DiversionTypeEnum.CONSUMER_ID_HASH.getType())) {
            Long consumerId = (Long)params;
            hash = HashAlgorithm.dekHash(consumerId.toString()+layerName);
        }else if(hashType.equals(DiversionTypeEnum.DEVICE_ID_HASH.getType())){
            String deviceId = (String) params;
            hash = HashAlgorithm.apHash(deviceId+layerName);
        } else {
            hash = new Random().nextInt(100);
        }
        // map the hash into the bucket range 1..100
        hash = hash < 0 ? -hash : hash;
        // For example, hash 250 gives 51 and hash 99 gives 100.
        return hash%100+1;
    }
}
