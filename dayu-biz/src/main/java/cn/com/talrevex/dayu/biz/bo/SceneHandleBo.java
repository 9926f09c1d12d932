/*
 * Spring component that fetches a scene's config tree through SceneService, turning an empty
 * Optional into null for callers.
 */
package cn.com.talrevex.dayu.biz.bo;

import cn.com.talrevex.dayu.api.dto.SceneConfig;
import cn.com.talrevex.dayu.biz.service.SceneService;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class SceneHandleBo {
    @Resource
    private SceneService sceneService;

    /**
     * 场景在用的配置树, 没有时为null
     */
    public SceneConfig getSceneConfig(Long sceneId) {
        return sceneService.detail(sceneId).orElse(null);
    }
}
