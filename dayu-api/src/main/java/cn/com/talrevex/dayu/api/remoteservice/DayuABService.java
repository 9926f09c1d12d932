/*
 * Declares a remote service call that takes an experiment id and context map, returning a
 * DayuResult wrapped in DubboResult.
 */
package cn.com.talrevex.dayu.api.remoteservice;

import cn.com.talrevex.dayu.api.result.DayuResult;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Map;

public interface DayuABService {
    DubboResult<DayuResult> handleRequest(Long experimentId, Map<String, Object> context);
}
