/*
 * Function that derives a single rate from one hourly statistics row.
 */
package cn.com.talrevex.dayu.biz.function;

import cn.com.talrevex.dayu.biz.domain.ExpStatisticsHourDo;

@FunctionalInterface
public interface IndexCalculator {

    Double calculate(ExpStatisticsHourDo input);
}
