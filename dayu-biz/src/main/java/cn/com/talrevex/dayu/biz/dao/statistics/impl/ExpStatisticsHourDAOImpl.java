/*
 * Fetches hourly experiment statistics through the reflow SQL session inherited from BaseDAO,
 * using the statement id built from the name "list". Any failure during the query is turned into
 * an unchecked error.
 */
package cn.com.talrevex.dayu.biz.dao.statistics.impl;

import cn.com.talrevex.dayu.biz.dao.BaseDAO;
import cn.com.talrevex.dayu.biz.dao.statistics.ExpStatisticsHourDAO;
import cn.com.talrevex.dayu.biz.domain.ExpStatisticsHourDo;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;
import cn.com.talrevex.dayu.biz.req.data.SceneConfigDataQuery;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ExpStatisticsHourDAOImpl extends BaseDAO implements ExpStatisticsHourDAO {
    @Override
    public List<ExpStatisticsHourDo> list(SceneConfigDataQuery query) {
        try {
            return getReflowSqlSession()
                    .selectList(getStatementNameSpace("list"), query);
        } catch (Exception e) {
            logger.error("ExpStatisticsHourDao list happen [DB] error!", e);
            // The original exception is only logged here. The thrown runtime exception carries
            // just the E0000001 description and does not keep the cause.
            throw new DayuRuntimeException(ErrorCode.E0000001);
        }
    }
}
