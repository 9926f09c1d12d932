/*
 * Holds a scene as shown in a list: its id, name, in-use flag, creation time, two Boolean flags
 * for configuration and visualization, and its index ids.
 */
package cn.com.talrevex.dayu.biz.vo.scene;

import java.util.Date;
import java.util.List;

public class SceneBaseInfo {
    private Long id;

    private String sceneName;

    /**
     * An Integer flag like SceneDo's 1 or 0, whereas SceneHistoryInfo uses Boolean.
     */
    private Integer inUse;

    private Date gmtCreate;

    private Boolean canConfiguration;

    private Boolean canVisualization;

    /**
     * A list of ids, while SceneDo keeps the same ids as text such as "3,7". Filling this field
     * means splitting and parsing that text.
     */
    private List<Long> indexes;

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

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Boolean getCanConfiguration() {
        return canConfiguration;
    }

    public void setCanConfiguration(Boolean canConfiguration) {
        this.canConfiguration = canConfiguration;
    }

    public Boolean getCanVisualization() {
        return canVisualization;
    }

    public void setCanVisualization(Boolean canVisualization) {
        this.canVisualization = canVisualization;
    }

    public List<Long> getIndexes() {
        return indexes;
    }

    public void setIndexes(List<Long> indexes) {
        this.indexes = indexes;
    }
}
