package cn.com.talrevex.dayu.biz.remoteservice;

import cn.com.talrevex.dayu.api.dto.Domain;
import cn.com.talrevex.dayu.api.dto.Experiment;
import cn.com.talrevex.dayu.api.dto.Layer;
import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.api.enums.ConfigTypeEnum;
import cn.com.talrevex.dayu.api.remoteservice.RemoteDayuABService;
import cn.com.talrevex.dayu.biz.bo.SceneHandleBo;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;
import cn.com.talrevex.dayu.biz.service.ExperimentService;
import cn.com.talrevex.dayu.biz.service.SceneService;
import cn.com.talrevex.dayu.biz.utils.SceneUtils;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;

/**
 * 用于业务方调用dayuAB
 */
public class RemoteDayuABServiceImpl extends RemoteBaseService implements RemoteDayuABService{
    @Resource
    private SceneHandleBo sceneHandleBo;
    @Resource
    private SceneService sceneService;
    @Resource
    private ExperimentService experimentService;

    /**
     * Failures come back as a fail result built by exceptionFailure, not as a thrown exception.
     */
    @Override
    public DubboResult<SceneConfig> getSceneConfig(Long sceneId) {
        try {
            SceneConfig sceneConfig = sceneHandleBo.getSceneConfig(sceneId);
            return DubboResult.successResult(sceneConfig);
        } catch (Exception e) {
            logger.info("DaYuABService.handleRequest error, the sceneId=[{}]", sceneId);
            return exceptionFailure(e);
        }
    }

    /**
     * The map returned by add must hold a Long under "id", or the cast throws.
     */
    @Override
    public Long createScene(String sceneName) {
        return (Long) sceneService.add(sceneName).get("id");
    }

    /**
     * The layers are wrapped in a root DOMAIN config whose id is the current time in milliseconds.
     * This returns true whenever save returns; failures propagate as exceptions.
     */
    @Override
    public Boolean save(Long sceneId, String remark, List<Layer> layers) {
        SceneConfig sceneConfig = new SceneConfig();
        sceneConfig.setType(ConfigTypeEnum.DOMAIN.getType());
        sceneConfig.setId(System.currentTimeMillis());
        sceneConfig.setConfigList(layerConvert(sceneId, layers));
        sceneService.save(sceneId, remark, sceneConfig);
        return true;
    }

    /**
     * An unknown scene throws a DayuRuntimeException with no message. A scene with a null config
     * list yields an empty list.
     */
    @Override
    public List<Layer> getLayers(Long sceneId) {
        Optional<SceneConfig> detailOptional = sceneService.detail(sceneId);
        if (detailOptional.isPresent()) {
            List<SceneConfig> configList = detailOptional.get().getConfigList();
            if (configList == null) {
                return Collections.emptyList();
            }
            return SceneUtils.convertToLayers(configList);
        }
        throw new DayuRuntimeException();
    }

    /**
     * Position i counts from 1. A domain without an id gets the current milliseconds plus i, and a
     * blank name becomes its position, e.g. an unnamed second domain is "2".
     */
    private List<SceneConfig> domainConvert(Long sceneId, List<Domain> domains) {
        List<SceneConfig> sceneConfigList = new ArrayList<>();
        for (int i = 1; i <= domains.size(); i++) {
            Domain domain = domains.get(i - 1);
            SceneConfig sceneConfig = new SceneConfig();
            // Adding i keeps generated ids distinct among siblings built in the same millisecond.
            sceneConfig.setId(domain.getId() == null ? System.currentTimeMillis() + i : domain.getId());
            sceneConfig.setName(StringUtils.isBlank(domain.getName()) ? String.valueOf(i) : domain.getName());
            sceneConfig.setType(ConfigTypeEnum.DOMAIN.getType());
            // String.valueOf turns a null flow rate into the text "null" instead of failing.
            sceneConfig.setFlowRate(String.valueOf(domain.getFlowRate()));
            List<Layer> layers = domain.getLayers();
            // Recurses into layerConvert, and layerConvert can recurse back here, so nesting depth
            // follows the input.
            if (layers != null && !layers.isEmpty()) {
                sceneConfig.setConfigList(layerConvert(sceneId, layers));
            }
            sceneConfigList.add(sceneConfig);
        }
        return sceneConfigList;
    }

    /**
     * Ids and blank names fall back as in domainConvert. getDiversion() must be non-null or this
     * throws.
     */
    private List<SceneConfig> layerConvert(Long sceneId, List<Layer> layers) {
        List<SceneConfig> sceneConfigList = new ArrayList<>();
        for (int i = 1; i <= layers.size(); i++) {
            Layer layer = layers.get(i - 1);
            SceneConfig sceneConfig = new SceneConfig();
            sceneConfig.setId(layer.getId() == null ? System.currentTimeMillis() + i : layer.getId());
            sceneConfig.setType(ConfigTypeEnum.LAYER.getType());
            sceneConfig.setDiversion(layer.getDiversion().getType());
            sceneConfig.setName(StringUtils.isBlank(layer.getName()) ? String.valueOf(i) : layer.getName());
            List<Domain> domains = layer.getDomains();
            List<Experiment> experiments = layer.getExperiments();
            // Child domains take precedence: when a layer has both, its experiments are ignored.
            if (domains != null && !domains.isEmpty()) {
                sceneConfig.setConfigList(domainConvert(sceneId, domains));
            } else if (experiments != null && !experiments.isEmpty()) {
                sceneConfig.setConfigList(experimentConvert(sceneId, experiments));
            } else {
                // A layer with neither domains nor experiments gets an explicit null config list.
                sceneConfig.setConfigList(null);
            }
            sceneConfigList.add(sceneConfig);
        }
        return sceneConfigList;
    }

    /**
     * A missing id is generated by experimentService for this scene. The name is kept as given,
     * and the flow rate must be non-null or toString throws.
     */
    private List<SceneConfig> experimentConvert(Long sceneId, List<Experiment> experiments) {
        return experiments.stream().map(experiment -> {
            SceneConfig sceneConfig = new SceneConfig();
            sceneConfig.setId(experiment.getId() == null ? (Long) experimentService.generateId(sceneId).get("id") : experiment.getId());
            sceneConfig.setName(experiment.getName());
            sceneConfig.setType(ConfigTypeEnum.EXPERIMENT.getType());
            sceneConfig.setArguments(experiment.getArguments());
            sceneConfig.setFlowRate(experiment.getFlowRate().toString());
            return sceneConfig;
        }).collect(Collectors.toList());
    }
}
