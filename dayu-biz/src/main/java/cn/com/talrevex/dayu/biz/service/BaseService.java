/*
 * Gives subclasses a shared cache of parsed configuration trees, keyed by scene configuration id.
 * It is held in a ConcurrentHashMap so concurrent calls can read and write it.
 */
package cn.com.talrevex.dayu.biz.service;

import cn.com.talrevex.dayu.api.dto.SceneConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BaseService {
    /**
     * 配置树缓存 key: 场景配置id
     */
    protected Map<Long, SceneConfig> configMap = new ConcurrentHashMap<>();
}
