/*
 * Holds one row of hourly experiment statistics: counters for launches, shows, clicks, effective
 * clicks and purchases, plus date and time-window fields and an experiment id string. Rows come
 * from the statistics DAO's list query, and IndexType calculators read the counters to derive
 * rates.
 */
package cn.com.talrevex.dayu.biz.domain;

import java.util.Date;

public class ExpStatisticsHourDo {

    private Long launchCnt;

    private Long showCnt;

    private Long clickCnt;

    /**
     * Numerator of the ad_ctr rate, divided by launchCnt. Both must be non-null when that rate is
     * computed, because calculateRate unboxes them with doubleValue.
     */
    private Long efClickCnt;

    /**
     * Numerator of the qh_pr rate, with showCnt as the divisor. The same non-null rule applies to
     * both.
     */
    private Long buyCnt;

    private Date curDate;

    private String expIds;

    private Date startTime;

    private Date finishTime;

    public Long getBuyCnt() {
        return buyCnt;
    }

    public void setBuyCnt(Long buyCnt) {
        this.buyCnt = buyCnt;
    }

    public Long getLaunchCnt() {
        return launchCnt;
    }

    public void setLaunchCnt(Long launchCnt) {
        this.launchCnt = launchCnt;
    }

    public Long getShowCnt() {
        return showCnt;
    }

    public void setShowCnt(Long showCnt) {
        this.showCnt = showCnt;
    }

    public Long getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(Long clickCnt) {
        this.clickCnt = clickCnt;
    }

    public Long getEfClickCnt() {
        return efClickCnt;
    }

    public void setEfClickCnt(Long efClickCnt) {
        this.efClickCnt = efClickCnt;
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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Date finishTime) {
        this.finishTime = finishTime;
    }
}
