/*
 * Reads data-config rows for a batch of scenes from the main database, logging any failure and
 * rethrowing it as DayuRuntimeException with code E0000001.
 */
package cn.com.talrevex.dayu.biz.dao.impl;

import cn.com.talrevex.dayu.biz.dao.BaseDAO;
import cn.com.talrevex.dayu.biz.dao.SceneDataConfigDAO;
import cn.com.talrevex.dayu.biz.domain.SceneDataConfigDo;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class SceneDataConfigDAOImpl extends BaseDAO implements SceneDataConfigDAO {
    @Override
    public List<SceneDataConfigDo> selectBySceneIds(List<Long> sceneIds) {
        try {
            // The id list is passed whole as the parameter; no matching rows give an empty list.
            return getSqlSession().selectList(getStatementNameSpace("selectBySceneIds"), sceneIds);
        } catch (Exception e) {
            logger.error("SceneDataConfigDao selectBySceneIds happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }
}
