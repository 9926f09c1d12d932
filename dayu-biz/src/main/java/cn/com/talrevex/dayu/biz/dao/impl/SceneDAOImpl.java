/*
 * Implements SceneDAO on the main database, each method calling the statement of its own name in
 * the SceneDAO namespace. Any exception, including a selectOne that finds more than one row, is
 * logged and rethrown as DayuRuntimeException with code E0000001, so the original cause is only in
 * the log.
 */
package cn.com.talrevex.dayu.biz.dao.impl;

import cn.com.talrevex.dayu.biz.dao.BaseDAO;
import cn.com.talrevex.dayu.biz.dao.SceneDAO;
import cn.com.talrevex.dayu.biz.domain.SceneDo;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;
import cn.com.talrevex.dayu.biz.req.scene.SceneListQueryReq;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class SceneDAOImpl extends BaseDAO implements SceneDAO {
    @Override
    public Integer count(SceneListQueryReq query) {
        try {
            return getSqlSession().selectOne(getStatementNameSpace("count"), query);
        } catch (Exception e) {
            logger.error("SceneDao count happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public List<SceneDo> list(SceneListQueryReq query) {
        try {
            // Empty list, never null, when the page has no rows.
            return getSqlSession().selectList(getStatementNameSpace("list"), query);
        } catch (Exception e) {
            logger.error("SceneDao list happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public SceneDo get(Long id) {
        try {
            // Returns null when no scene has this id.
            return getSqlSession().selectOne(getStatementNameSpace("get"), id);
        } catch (Exception e) {
            logger.error("SceneDao get happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public Integer countByName(String sceneName) {
        try {
            // The bare name string is the whole parameter.
            return getSqlSession().selectOne(getStatementNameSpace("countByName"), sceneName);
        } catch (Exception e) {
            logger.error("SceneDao countByName happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public void insert(SceneDo sceneDo) {
        try {
            getSqlSession().insert(getStatementNameSpace("insert"), sceneDo);
        } catch (Exception e) {
            logger.error("SceneDao insert happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public void update(SceneDo sceneDo) {
        try {
            // update and updateStatus take the same SceneDo but run different statements, so which
            // columns change is decided by the statement, not by which fields are set.
            getSqlSession().update(getStatementNameSpace("update"), sceneDo);
        } catch (Exception e) {
            logger.error("SceneDao update happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public String selectIndexesById(Long id) {
        try {
            // Returns the stored column as a single string, unparsed.
            return getSqlSession().selectOne(getStatementNameSpace("selectIndexesById"), id);
        } catch (Exception e) {
            logger.error("SceneDao selectIndexesById happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }

    @Override
    public void updateStatus(SceneDo sceneDo) {
        try {
            getSqlSession().update(getStatementNameSpace("updateStatus"), sceneDo);
        } catch (Exception e) {
            logger.error("SceneDao updateStatus happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }
}
