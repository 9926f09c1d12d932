/*
 * An experiment node: an integer flow rate and a map of string arguments, with id and name
 * inherited from Configuration.
 */
package cn.com.talrevex.dayu.api.dto;

import java.util.Map;

/**
 * 实验: 占所在层流量的flowRate%, 命中时返回其参数
 */
public class Experiment extends Configuration {
    private Integer flowRate;

    private Map<String, String> arguments;

    public Integer getFlowRate() {
        return flowRate;
    }

    public void setFlowRate(Integer flowRate) {
        this.flowRate = flowRate;
    }

    public Map<String, String> getArguments() {
        return arguments;
    }

    public void setArguments(Map<String, String> arguments) {
        this.arguments = arguments;
    }
}
