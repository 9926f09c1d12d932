/*
 * Runs the insert statement on the main database and turns any failure into DayuRuntimeException
 * with code E0000001, with the cause only in the log.
 */
package cn.com.talrevex.dayu.biz.dao.impl;

import cn.com.talrevex.dayu.biz.dao.BaseDAO;
import cn.com.talrevex.dayu.biz.dao.ExperimentDAO;
import cn.com.talrevex.dayu.biz.domain.ExperimentDo;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;

import org.springframework.stereotype.Repository;

@Repository
public class ExperimentDAOImpl extends BaseDAO implements ExperimentDAO {
    @Override
    public void insert(ExperimentDo experimentDo) {
        try {
            // The namespace comes from the implemented interface, so the statement id is
            // ExperimentDAO.insert.
            getSqlSession().insert(getStatementNameSpace("insert"), experimentDo);
        } catch (Exception e) {
            logger.error("ExperimentDao insert happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }
}
