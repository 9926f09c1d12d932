/*
 * Carries paging input: a page number counted from 1, a page size, a row offset counted from 0 and
 * an order string.
 */
package cn.com.talrevex.dayu.biz.req.scene;

/**
 * 场景分页查询
 */
public class SceneListQueryReq {
    /**
     * 从1开始
     */
    private Integer currentPage;

    /**
     * The page number and the offset use different bases. With a size of 10, page 3 lines up with
     * rowStart 20. Nothing in this class derives one value from the other.
     */
    private Integer pageSize;

    /**
     * 从0开始
     */
    private Integer rowStart;

    private String order;

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getRowStart() {
        return rowStart;
    }

    public void setRowStart(Integer rowStart) {
        this.rowStart = rowStart;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
