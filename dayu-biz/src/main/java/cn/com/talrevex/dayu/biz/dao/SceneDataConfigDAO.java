package cn.com.talrevex.dayu.biz.dao;

import cn.com.talrevex.dayu.biz.domain.SceneDataConfigDo;

import java.util.List;

/**
 * Fetches data-config rows for a batch of scenes in one statement.
 */
public interface SceneDataConfigDAO {
    List<SceneDataConfigDo> selectBySceneIds(List<Long> sceneIds);
}
