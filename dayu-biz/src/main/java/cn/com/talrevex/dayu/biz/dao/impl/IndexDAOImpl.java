/*
 * Reads index rows from the main database; any exception is logged and rethrown as
 * DayuRuntimeException with code E0000001.
 */
package cn.com.talrevex.dayu.biz.dao.impl;

import cn.com.talrevex.dayu.biz.dao.BaseDAO;
import cn.com.talrevex.dayu.biz.dao.IndexDAO;
import cn.com.talrevex.dayu.biz.domain.IndexDo;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class IndexDAOImpl extends BaseDAO implements IndexDAO {
    @Override
    public List<IndexDo> selectByIds(List<Long> ids) {
        try {
            // The whole id list is the single parameter, and MyBatis selectList gives an empty
            // list rather than null when nothing matches.
            return getSqlSession().selectList(getStatementNameSpace("selectByIds"), ids);
        } catch (Exception e) {
            logger.error("IndexDao selectByIds happen [DB] error!", e);
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }
}
