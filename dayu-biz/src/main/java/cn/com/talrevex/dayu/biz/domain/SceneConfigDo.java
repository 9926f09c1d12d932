/*
 * Holds one stored version of a scene's configuration. It carries the configuration tree as JSON
 * text, an in-use flag, a remark, the operator and the creation time, and has only getters and
 * setters.
 */
package cn.com.talrevex.dayu.biz.domain;

import java.util.Date;

/**
 * 场景配置的一个版本
 */
public class SceneConfigDo {
    private Long id;

    /**
     * Ties this version to its scene. Together with inUse, it marks which of a scene's versions is
     * the active one.
     */
    private Long sceneId;

    /**
     * 配置树的JSON
     */
    private String config;

    /**
     * 1: 在用, 0: 不在用
     */
    private Integer inUse;

    private String remark;

    private String operator;

    private Date gmtCreate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSceneId() {
        return sceneId;
    }

    public void setSceneId(Long sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Returns the tree as raw JSON text, not as a parsed object.
     */
    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public Integer getInUse() {
        return inUse;
    }

    public void setInUse(Integer inUse) {
        this.inUse = inUse;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
