/*
 * Carries one hour's raw statistics for the listed experiments and, once calculated, the metric
 * value derived from them. Callers fill the fields through setters and then call calculateValue
 * with an IndexCalculator, which reads expStatisticsHourDo, stores the result in value and drops
 * the statistics. A second call would therefore hand null to the calculator.
 */
package cn.com.talrevex.dayu.biz.vo.data;

import cn.com.talrevex.dayu.biz.domain.ExpStatisticsHourDo;
import cn.com.talrevex.dayu.biz.enums.ErrorCode;
import cn.com.talrevex.dayu.biz.function.IndexCalculator;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;
import java.util.Objects;

/**
 * 计算指标使用的原材料
 */
public class SceneConfigData {
    /**
     * 实验Id
     */
    private String expIds;

    /**
     * 小时
     */
    private Integer hour;

    /**
     * 计算得到的指标值
     */
    private Double value;

    /**
     * 其中的数值全部根据小时聚合
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ExpStatisticsHourDo expStatisticsHourDo;

    /**
     * Serialized as a day only in the GMT+8 zone, so the time of day is carried separately by
     * hour.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date curDate;

    public ExpStatisticsHourDo getExpStatisticsHourDo() {
        return expStatisticsHourDo;
    }

    public void setExpStatisticsHourDo(ExpStatisticsHourDo expStatisticsHourDo) {
        this.expStatisticsHourDo = expStatisticsHourDo;
    }

    public Date getCurDate() {
        return curDate;
    }

    public void setCurDate(Date curDate) {
        this.curDate = curDate;
    }

    public String getExpIds() {
        return expIds;
    }

    public void setExpIds(String expIds) {
        this.expIds = expIds;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    /**
     * 计算指标值.并清空计算过的数据.
     *
     * @param indexCalculator 计算器
     */
    public void calculateValue(IndexCalculator indexCalculator) {
        // A null calculator fails here with a NullPointerException carrying the error code's
        // description, before value or the statistics change.
        Objects.requireNonNull(indexCalculator, ErrorCode.E0000016.getDesc());

        this.value = indexCalculator.calculate(this.expStatisticsHourDo);

        // Clearing must come after the calculation, since clearing first would feed null to the
        // calculator. Because of the NON_NULL rule, the raw statistics then drop out of the JSON
        // output, leaving only the value.
        this.setExpStatisticsHourDo(null);
    }
}
