/*
 * Checks that the hourly statistics DAO returns only the rows for one experiment-id set and one
 * day, and that index algorithms rate a returned row. The test inserts rows with plain JDBC and
 * reads them back through `list`. The private `calculate` helper then feeds a row through
 * `SceneConfigData` using the algorithm that `IndexType` resolves from a sign.
 */
package cn.com.talrevex.dayu.biz.dao.statistics;

import cn.com.talrevex.dayu.biz.BizTestBase;
import cn.com.talrevex.dayu.biz.domain.ExpStatisticsHourDo;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.enums.IndexType;
import cn.com.talrevex.dayu.biz.exception.DayuRuntimeException;
import cn.com.talrevex.dayu.biz.req.data.SceneConfigDataQuery;
import cn.com.talrevex.dayu.biz.vo.data.SceneConfigData;

import java.sql.Date;
import java.util.List;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class ExpStatisticsHourDAOTest extends BizTestBase {
    @Resource
    private ExpStatisticsHourDAO expStatisticsHourDAO;

    /**
     * Wraps the row in a fresh `SceneConfigData`, runs the algorithm looked up by sign, and
     * returns the value it stored. An unknown sign throws inside `getAlgorithm` before any value
     * is computed.
     */
    private double calculate(ExpStatisticsHourDo row, String sign) {
        SceneConfigData data = new SceneConfigData();
        data.setExpStatisticsHourDo(row);
        data.calculateValue(IndexType.getAlgorithm(sign));
        return data.getValue();
    }

    @Test
    void listReadsOneExperimentSetAndDayAndIndexesRateIt() {
        String insert = "insert into dayu_exp_statistics_hour (exp_ids, cur_date, start_time, launch_cnt, show_cnt, ef_click_cnt, buy_cnt)"
            + " values (?, ?, ?, ?, ?, ?, ?)";
        jdbc.update(insert, "3,7", "2026-12-01", "2026-12-01 01:00:00", 3, 8, 1, 2);
        jdbc.update(insert, "3,7", "2026-12-01", "2026-12-01 00:00:00", 4, 5, 2, 0);
        // The next two rows should be filtered out: one has the right experiment set on another
        // day, the other has the right day but set "3,8". Their 9s would show up in any wrong
        // count.
        jdbc.update(insert, "3,7", "2026-12-02", "2026-12-02 00:00:00", 9, 9, 9, 9);
        jdbc.update(insert, "3,8", "2026-12-01", "2026-12-01 00:00:00", 9, 9, 9, 9);

        SceneConfigDataQuery query = new SceneConfigDataQuery();
        query.setExpIds("3,7");
        query.setCurDate(Date.valueOf("2026-12-01"));
        List<ExpStatisticsHourDo> rows = expStatisticsHourDAO.list(query);
        assertEquals(2, rows.size());
        // The 00:00 row (launch 4) is expected first, although it was inserted after the 01:00
        // row.
        assertEquals(4L, rows.get(0).getLaunchCnt());

        // Row 1 is the 01:00 row (3, 8, 1, 2). The expected 0.33 matches 1/3 rounded to two places
        // (ef_click_cnt over launch_cnt), and 0.25 matches 2/8 (buy_cnt over show_cnt).
        assertEquals(0.33, calculate(rows.get(1), "ad_ctr"));
        assertEquals(0.25, calculate(rows.get(1), "qh_pr"));
        DayuRuntimeException e = assertThrows(DayuRuntimeException.class, () -> IndexType.getAlgorithm("pv"));
        assertEquals(ErrorCode.E0000016.getDesc(), e.getMessage());
    }
}
