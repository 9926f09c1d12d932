/*
 * One node of the scene tree, used for domains, layers and experiments alike: the type string says
 * which kind it is, configList holds the children and arguments holds string pairs. Because one
 * class covers every kind, a field the kind does not use can stay null, and a node built only
 * through setters starts with all fields null.
 */
package cn.com.talrevex.dayu.api.dto;

import java.util.List;
import java.util.Map;

/**
 * 场景配置树的一个节点, 以JSON保存
 */
public class SceneConfig {
    private Long id;

    private String name;

    /**
     * ConfigTypeEnum的type
     */
    private String type;

    /**
     * 保存前为百分比, 如"30"; 保存后为闭区间, 如"1,30"
     */
    private String flowRate;

    /**
     * DiversionTypeEnum的type
     */
    private Integer diversion;

    /**
     * Children in walk order; SceneUtils skips a node whose list is null or empty unless its type
     * is experiment.
     */
    private List<SceneConfig> configList;

    private Map<String, String> arguments;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFlowRate() {
        return flowRate;
    }

    public void setFlowRate(String flowRate) {
        this.flowRate = flowRate;
    }

    public Integer getDiversion() {
        return diversion;
    }

    public void setDiversion(Integer diversion) {
        this.diversion = diversion;
    }

    public List<SceneConfig> getConfigList() {
        return configList;
    }

    public void setConfigList(List<SceneConfig> configList) {
        this.configList = configList;
    }

    public Map<String, String> getArguments() {
        return arguments;
    }

    public void setArguments(Map<String, String> arguments) {
        this.arguments = arguments;
    }
}
