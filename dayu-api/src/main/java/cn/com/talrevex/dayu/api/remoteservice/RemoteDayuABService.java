/*
 * Remote operations on A/B scenes, called through a Feign client: fetching a scene's configuration
 * tree, creating a scene, saving its layers with an operator name, and listing its layers with
 * their components.
 */
package cn.com.talrevex.dayu.api.remoteservice;

import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;
import cn.com.talrevex.dayu.api.dto.Layer;
import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

@AdvancedFeignClient
public interface RemoteDayuABService {
    /**
     * 根据实验场景id获取实验的配置
     */
    DubboResult<SceneConfig> getSceneConfig(Long sceneId);

    /**
     * 创建场景
     */
    Long createScene(String sceneName);

    /**
     * 保存树结构
     */
    Boolean save(Long sceneId, String operatorName, List<Layer> layers);

    /**
     * 获取场景的所有层及其组件信息
     */
    List<Layer> getLayers(Long sceneId);
}
