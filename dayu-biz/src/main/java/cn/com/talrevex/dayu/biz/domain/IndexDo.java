/*
 * Maps an index row; with mapUnderscoreToCamelCase on, an underscore column such as index_name
 * fills the camel-case field indexName.
 */
package cn.com.talrevex.dayu.biz.domain;

/**
 * 指标
 */
public class IndexDo {
    private Long id;

    private String indexName;

    /**
     * IndexType的sign
     */
    private String indexSign;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getIndexSign() {
        return indexSign;
    }

    public void setIndexSign(String indexSign) {
        this.indexSign = indexSign;
    }
}
