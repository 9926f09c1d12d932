/*
 * Implements SceneConfigDAO on the main database only, each method running the MyBatis statement
 * named after itself in the SceneConfigDAO namespace. Every method follows one pattern: any
 * exception is logged with the method name and replaced by DayuRuntimeException with code
 * E0000001, so callers see only that code while the original cause stays in the log.
 */
package cn.com.talrevex.dayu.biz.dao.impl;

import cn.com.talrevex.dayu.biz.dao.BaseDAO;
import cn.com.talrevex.dayu.biz.dao.SceneConfigDAO;
import cn.com.talrevex.dayu.biz.domain.SceneConfigDo;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;
import cn.com.talrevex.dayu.biz.req.scene.SceneHistoryListQueryReq;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class SceneConfigDAOImpl extends BaseDAO implements SceneConfigDAO {
    @Override
    public List<SceneConfigDo> selectInUseConfigBySceneIds(List<Long> sceneIds) {
        try {
            // Gives an empty list when no scene in the list has an in-use row.
            return getSqlSession().selectList(getStatementNameSpace("selectInUseConfigBySceneIds"), sceneIds);
        } catch (Exception e) {
            logger.error("SceneConfigDao selectInUseConfigBySceneIds happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public void insert(SceneConfigDo sceneConfigDo) {
        try {
            getSqlSession().insert(getStatementNameSpace("insert"), sceneConfigDo);
        } catch (Exception e) {
            logger.error("SceneConfigDao insert happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public Integer count(SceneHistoryListQueryReq query) {
        try {
            // MyBatis selectOne returns null when no row comes back and throws
            // TooManyResultsException on more than one, which the catch turns into E0000001.
            return getSqlSession().selectOne(getStatementNameSpace("count"), query);
        } catch (Exception e) {
            logger.error("SceneConfigDao count happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public List<SceneConfigDo> selectBySceneId(SceneHistoryListQueryReq query) {
        try {
            return getSqlSession().selectList(getStatementNameSpace("selectBySceneId"), query);
        } catch (Exception e) {
            logger.error("SceneConfigDao selectBySceneId happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public String selectConfigJsonById(Long id) {
        try {
            // Returns null for an id with no row.
            return getSqlSession().selectOne(getStatementNameSpace("selectConfigJsonById"), id);
        } catch (Exception e) {
            logger.error("SceneConfigDao selectConfigJsonById happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public Long selectInUseConfigIdBySceneId(Long sceneId) {
        try {
            // If several rows of the scene match, selectOne fails and the caller gets E0000001
            // rather than one of the ids.
            return getSqlSession().selectOne(getStatementNameSpace("selectInUseConfigIdBySceneId"), sceneId);
        } catch (Exception e) {
            logger.error("SceneConfigDao selectInUseConfigIdBySceneId happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public SceneConfigDo selectConfigById(Long id) {
        try {
            // Returns null for an unknown id.
            return getSqlSession().selectOne(getStatementNameSpace("selectConfigById"), id);
        } catch (Exception e) {
            logger.error("SceneConfigDao selectConfigById happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public void updateAllStatusToUnused(Long sceneId) {
        try {
            // Takes a scene id and touches every config row of that scene; the update count is
            // discarded.
            getSqlSession().update(getStatementNameSpace("updateAllStatusToUnused"), sceneId);
        } catch (Exception e) {
            logger.error("SceneConfigDao updateAllStatusToUnused happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public void updateStatusToInUse(Long id) {
        try {
            // Takes a config row id, not a scene id, unlike updateAllStatusToUnused.
            getSqlSession().update(getStatementNameSpace("updateStatusToInUse"), id);
        } catch (Exception e) {
            logger.error("SceneConfigDao updateStatusToInUse happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }
}
