package cn.com.talrevex.dayu.biz.dao;

import cn.com.talrevex.dayu.biz.domain.IndexDo;

import java.util.List;

/**
 * Looks up index rows for a list of ids through IndexDAO.selectByIds.
 */
public interface IndexDAO {
    List<IndexDo> selectByIds(List<Long> ids);
}
