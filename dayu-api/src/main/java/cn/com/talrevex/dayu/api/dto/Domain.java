/*
 * A domain node: an integer flow rate and the list of layers beneath it, with id and name
 * inherited from Configuration.
 */
package cn.com.talrevex.dayu.api.dto;

import java.util.List;

/**
 * 领域: 占上一层流量的flowRate%, 其下是层
 */
public class Domain extends Configuration {
    private Integer flowRate;

    private List<Layer> layers;

    public Integer getFlowRate() {
        return flowRate;
    }

    public void setFlowRate(Integer flowRate) {
        this.flowRate = flowRate;
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public void setLayers(List<Layer> layers) {
        this.layers = layers;
    }
}
