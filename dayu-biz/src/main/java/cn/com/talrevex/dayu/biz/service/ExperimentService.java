/*
 * Declares one operation that creates a new experiment id for a scene and returns it under the key
 * "id".
 */
package cn.com.talrevex.dayu.biz.service;

import java.util.Map;

public interface ExperimentService {
    /**
     * 为场景生成新的实验id, 返回的map中"id"为实验id
     */
    Map<String, Long> generateId(Long sceneId);
}
