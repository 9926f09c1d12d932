/*
 * Wraps one page of results with the total count and the page size. All values are set in the
 * constructor and read through getters only.
 */
package cn.com.talrevex.dayu.biz.rsp;

import java.util.List;

/**
 * 分页查询结果
 */
public class PageQueryRsp<T> {
    private Integer total;

    private List<T> list;

    private Integer pageSize;

    /**
     * Keeps the given list reference as it is, without copying it.
     */
    public PageQueryRsp(Integer total, List<T> list, Integer pageSize) {
        this.total = total;
        this.list = list;
        this.pageSize = pageSize;
    }

    public Integer getTotal() {
        return total;
    }

    public List<T> getList() {
        return list;
    }

    public Integer getPageSize() {
        return pageSize;
    }
}
