/*
 * Base for the DAO implementations: hands each one the main and reflow SqlSession templates and
 * builds MyBatis statement ids from the interface it implements.
 */
package cn.com.talrevex.dayu.biz.dao;

import javax.annotation.Resource;

import org.apache.ibatis.session.SqlSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseDAO {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Resource
    private SqlSession sqlSessionTemplate;

    @Resource
    private SqlSession reflowSqlSessionTemplate;

    /**
     * 主库
     */
    protected SqlSession getSqlSession() {
        return sqlSessionTemplate;
    }

    /**
     * 统计库
     */
    protected SqlSession getReflowSqlSession() {
        return reflowSqlSessionTemplate;
    }

    /**
     * The mapper namespace is the simple name of the DAO interface, e.g. "SceneDAO.get".
     */
    protected String getStatementNameSpace(String method) {
        // Uses the first interface the concrete class declares directly; a subclass declaring none
        // throws ArrayIndexOutOfBoundsException.
        return getClass().getInterfaces()[0].getSimpleName() + "." + method;
    }
}
