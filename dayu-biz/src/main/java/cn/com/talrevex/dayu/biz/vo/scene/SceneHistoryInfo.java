/*
 * Holds one configuration version as listed in history: its id, remark, in-use flag, creation time
 * and operator.
 */
package cn.com.talrevex.dayu.biz.vo.scene;

import java.util.Date;

public class SceneHistoryInfo {
    private Long id;

    private String remark;

    /**
     * Boolean here, while SceneConfigDo stores the flag as Integer 1 or 0. Filling it from that
     * row means mapping 1 to true.
     */
    private Boolean inUse;

    private Date gmtCreate;

    private String operator;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Boolean getInUse() {
        return inUse;
    }

    public void setInUse(Boolean inUse) {
        this.inUse = inUse;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
