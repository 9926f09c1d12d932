/*
 * Carries a statistics query made of a set of experiment ids, held as one string, and a day.
 */
package cn.com.talrevex.dayu.biz.req.data;

import java.util.Date;

/**
 * 一组实验某天的小时统计
 */
public class SceneConfigDataQuery {
    private String expIds;

    private Date curDate;

    public String getExpIds() {
        return expIds;
    }

    public void setExpIds(String expIds) {
        this.expIds = expIds;
    }

    public Date getCurDate() {
        return curDate;
    }

    public void setCurDate(Date curDate) {
        this.curDate = curDate;
    }
}
