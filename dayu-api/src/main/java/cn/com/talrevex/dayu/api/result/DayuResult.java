/*
 * Carries the outcome of one resolution: the hit experiment ids, which SceneUtils returns sorted
 * ascending, and the arguments merged from every hit node.
 */
package cn.com.talrevex.dayu.api.result;

import java.util.List;
import java.util.Map;

/**
 * 一次请求命中的实验id及其参数
 */
public class DayuResult {
    private List<Long> expIds;

    private Map<String, String> arguments;

    public List<Long> getExpIds() {
        return expIds;
    }

    public void setExpIds(List<Long> expIds) {
        this.expIds = expIds;
    }

    public Map<String, String> getArguments() {
        return arguments;
    }

    public void setArguments(Map<String, String> arguments) {
        this.arguments = arguments;
    }
}
