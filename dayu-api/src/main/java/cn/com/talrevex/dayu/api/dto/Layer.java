/*
 * A layer node, which carries a diversion enum and two child lists, one of domains and one of
 * experiments, beside the inherited id and name.
 */
package cn.com.talrevex.dayu.api.dto;

import cn.com.talrevex.dayu.api.enums.DiversionTypeEnum;

import java.util.List;

/**
 * 层: 按diversion切分流量, 其下是领域或实验
 */
public class Layer extends Configuration {
    /**
     * Kept as the enum here, while SceneConfig stores the diversion as its Integer code;
     * DiversionTypeEnum.getType(Integer) turns the code back into the enum.
     */
    private DiversionTypeEnum diversion;

    private List<Domain> domains;

    private List<Experiment> experiments;

    public DiversionTypeEnum getDiversion() {
        return diversion;
    }

    public void setDiversion(DiversionTypeEnum diversion) {
        this.diversion = diversion;
    }

    public List<Domain> getDomains() {
        return domains;
    }

    public void setDomains(List<Domain> domains) {
        this.domains = domains;
    }

    public List<Experiment> getExperiments() {
        return experiments;
    }

    public void setExperiments(List<Experiment> experiments) {
        this.experiments = experiments;
    }
}
