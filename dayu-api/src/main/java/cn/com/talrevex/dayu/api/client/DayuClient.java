/*
 * Answers A/B experiment requests for a scene by evaluating a cached scene configuration tree
 * against the caller's device or consumer id. Configurations come from RemoteDayuABService and are
 * kept in a concurrent map keyed by scene id, while a second map counts each scene's requests. A
 * scene's first request starts a periodic refresh on one shared daemon timer, and every count-th
 * request after that refetches at once. SceneUtils.resolve does the evaluation itself.
 */
package cn.com.talrevex.dayu.api.client;

import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.api.enums.ArgumentType;
import cn.com.talrevex.dayu.api.remoteservice.RemoteDayuABService;
import cn.com.talrevex.dayu.api.result.DayuResult;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用dayu的客户端
 */
public class DayuClient {
    private Logger logger = LoggerFactory.getLogger(getClass());

    // key: 测试场景id
    private Map<Long, SceneConfig> sceneConfigCacheMap = new ConcurrentHashMap<>();
    // key:测试场景id value:请求计数
    private Map<Long, AtomicLong> sceneCounterMap = new ConcurrentHashMap<>();

    // 计数 达到即更新
    private Long count = 50000L;
    // 缓存到期时间   默认为30分钟 单位：MS
    private Long expireTime = 1000 * 60 * 30L;

    // 缓存定时更新
    private Timer timer = new Timer(true);

    @Resource
    private RemoteDayuABService remoteDayuABService;

    /**
     * Used as the modulus in preHandleRequest, so it must be non-zero; with the default 50000, a
     * scene's 50000th, 100000th and later multiples refetch its config.
     */
    public void setCount(Long count) {
        this.count = count;
    }

    /**
     * Used as both delay and period, in milliseconds, only when a scene's timer is first
     * scheduled, so it must be positive and set before that scene's first request.
     */
    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public DayuResult handleRequest(String sceneCode, Object param, ArgumentType type) {
        Map<ArgumentType, Object> params = new EnumMap<>(ArgumentType.class);
        params.put(type, param);
        return handleRequest(sceneCode, params);
    }

    /**
     * sceneCode must contain a ':' followed by a numeric id, e.g. "ab:42" gives scene 42;
     * otherwise split or parseLong throws.
     */
    public DayuResult handleRequest(String sceneCode, Map<ArgumentType, Object> params) {
        checkParam(params);
        //解析sceneCode, 以":"分隔的第二段为sceneId
        Long sceneId = Long.parseLong(sceneCode.split(":")[1]);
        preHandleRequest(sceneId);
        // 获取缓存的config
        SceneConfig sceneConfig = sceneConfigCacheMap.get(sceneId);
        if (sceneConfig != null) {
            return SceneUtils.resolve(sceneConfig, params);
        }
        // 缓存没有命中 重新获取
        getSceneConfigAndPutItIntoCache(sceneId);
        // If the fetch failed or returned null there is still no entry, and resolve receives null,
        // which yields empty expIds and arguments.
        return SceneUtils.resolve(sceneConfigCacheMap.get(sceneId), params);
    }

    private void getSceneConfigAndPutItIntoCache(Long sceneId) {
        DubboResult<SceneConfig> sceneConfigResult = remoteDayuABService.getSceneConfig(sceneId);
        // On failure or a null config the existing cache entry is left in place, so the previous
        // config keeps serving.
        if (sceneConfigResult != null && sceneConfigResult.isSuccess()) {
            SceneConfig sceneConfig = sceneConfigResult.getResult();
            Optional.ofNullable(sceneConfig).ifPresent(config -> {
                sceneConfigCacheMap.put(sceneId, config);
            });
        } else {
            logger.error("dayu server is abnormal, sceneId:{}", sceneId);
        }
    }

    private void startUpdateSceneConfigSchedule(Long sceneId) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Catching here keeps the exception from leaving run, which would end the Timer
                // thread and stop the refresh of every scene sharing it.
                try {
                    logger.info("缓存时间到,重新刷新");
                    getSceneConfigAndPutItIntoCache(sceneId);
                } catch (Exception e) {
                    logger.error("定时更新配置失败");
                }
            }
        }, expireTime, expireTime);
    }

    private void preHandleRequest(Long sceneId) {
        // putIfAbsent lets exactly one caller see null for a new scene, so only one timer starts
        // per scene even under concurrent first requests; that request stores 1 without
        // incrementing.
        AtomicLong parseCount = sceneCounterMap.putIfAbsent(sceneId, new AtomicLong(1L));
        if (parseCount == null) {
            logger.info("初始化定时器");
            // 首次请求,启动定时器
            startUpdateSceneConfigSchedule(sceneId);
        } else if (parseCount.incrementAndGet() % count == 0) {
            logger.info("达到请求次数,更新配置");
            getSceneConfigAndPutItIntoCache(sceneId);
        }
    }

    private void checkParam(Map<ArgumentType, Object> params) {
        if (params == null || params.isEmpty()) {
            logger.error("error! the params is empty");
            throw new NullPointerException("error! the params is empty");
        }
    }
}
