/*
 * Holds one scene row: its id, name, in-use flag, index ids and creation time, with only getters
 * and setters.
 */
package cn.com.talrevex.dayu.biz.domain;

import java.util.Date;

/**
 * 场景
 */
public class SceneDo {
    private Long id;

    private String sceneName;

    /**
     * 1: 在用配置中有实验, 0: 没有
     */
    private Integer inUse;

    /**
     * 指标id, 以逗号分隔, 如"3,7"
     */
    private String indexes;

    private Date gmtCreate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public Integer getInUse() {
        return inUse;
    }

    public void setInUse(Integer inUse) {
        this.inUse = inUse;
    }

    /**
     * Returns the raw comma-separated text, such as "3,7". SceneEditReq and SceneBaseInfo carry
     * the same ids as a List<Long>.
     */
    public String getIndexes() {
        return indexes;
    }

    public void setIndexes(String indexes) {
        this.indexes = indexes;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
