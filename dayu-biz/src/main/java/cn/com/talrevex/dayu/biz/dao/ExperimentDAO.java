package cn.com.talrevex.dayu.biz.dao;

import cn.com.talrevex.dayu.biz.domain.ExperimentDo;

/**
 * Inserts experiment rows through the ExperimentDAO.insert statement.
 */
public interface ExperimentDAO {
    /**
     * 插入后experimentDo带上生成的id
     */
    void insert(ExperimentDo experimentDo);
}
