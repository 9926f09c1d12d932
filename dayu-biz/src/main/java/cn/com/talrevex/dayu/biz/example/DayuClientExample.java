/*
 * Runs the remote service and the client in one Spring context from the command line. It creates a
 * scene, saves a two-layer tree as its configuration and prints the stored layers. It then sends
 * one diversion request per remaining argument and prints the experiment ids and arguments
 * returned. The layer and experiment helpers build the tree that save takes.
 */
package cn.com.talrevex.dayu.biz.example;

import cn.com.talrevex.dayu.api.client.DayuClient;
import cn.com.talrevex.dayu.api.dto.Experiment;
import cn.com.talrevex.dayu.api.dto.Layer;
import cn.com.talrevex.dayu.api.enums.ArgumentType;
import cn.com.talrevex.dayu.api.enums.DiversionTypeEnum;
import cn.com.talrevex.dayu.api.remoteservice.RemoteDayuABService;
import cn.com.talrevex.dayu.api.result.DayuResult;
import cn.com.talrevex.dayu.biz.config.BizConfig;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 示例: DayuClient的RemoteDayuABService即服务层自己的RemoteDayuABServiceImpl.
 * 参数: 新场景的名称, 其后为用户id(同时作设备id)
 */
public class DayuClientExample {

    /**
     * args[0] must be present. Every later argument must parse as a long, or Long.valueOf throws
     * NumberFormatException.
     */
    public static void main(String[] args) throws Exception {
        // Try-with-resources closes the context and its beans when main ends or throws.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(BizConfig.class, DayuClient.class)) {
            RemoteDayuABService remoteDayuABService = context.getBean(RemoteDayuABService.class);
            Long sceneId = remoteDayuABService.createScene(args[0]);
            // Each layer splits 50 plus 50, so it totals 100. The two layers hash on different
            // ids, consumer id and device id.
            remoteDayuABService.save(sceneId, "example", Arrays.asList(
                layer("color", DiversionTypeEnum.CONSUMER_ID_HASH,
                    experiment("red", 50, "color", "red"), experiment("blue", 50, "color", "blue")),
                layer("size", DiversionTypeEnum.DEVICE_ID_HASH,
                    experiment("big", 50, "size", "big"), experiment("small", 50, "size", "small"))));
            System.out.println("scene " + sceneId + " layers: "
                + new ObjectMapper().writeValueAsString(remoteDayuABService.getLayers(sceneId)));

            DayuClient dayuClient = context.getBean(DayuClient.class);
            // Starts at 1 because args[0] is the scene name, not a user id.
            for (int i = 1; i < args.length; i++) {
                Map<ArgumentType, Object> params = new EnumMap<>(ArgumentType.class);
                params.put(ArgumentType.CONSUMER_ID, Long.valueOf(args[i]));
                // The same argument goes in twice, as a Long consumer id and as a String device
                // id.
                params.put(ArgumentType.DEVICE_ID, args[i]);
                // The scene is addressed by the key "scene:" followed by its id, for example
                // "scene:12".
                DayuResult result = dayuClient.handleRequest("scene:" + sceneId, params);
                System.out.println("id " + args[i] + ": expIds " + result.getExpIds() + ", arguments " + result.getArguments());
            }
        }
    }

    public static Layer layer(String name, DiversionTypeEnum diversion, Experiment... experiments) {
        Layer layer = new Layer();
        layer.setName(name);
        layer.setDiversion(diversion);
        // Arrays.asList returns a fixed-size list backed by the varargs array.
        layer.setExperiments(Arrays.asList(experiments));
        return layer;
    }

    public static Experiment experiment(String name, int flowRate, String key, String value) {
        Experiment experiment = new Experiment();
        experiment.setName(name);
        experiment.setFlowRate(flowRate);
        // Each experiment gets exactly one argument, in an immutable map.
        experiment.setArguments(Collections.singletonMap(key, value));
        return experiment;
    }
}
