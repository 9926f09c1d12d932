/*
 * Builds two parallel MyBatis stacks, one for the main database and one for the reflow statistics
 * database: each gets a DataSource from its property prefix, a SqlSessionFactory loading its own
 * mapper folder, and a SqlSessionTemplate. BaseDAO receives the two templates by bean name, which
 * is the method name here. It also scans the biz package for components and registers the remote
 * AB service bean.
 */
package cn.com.talrevex.dayu.biz.config;

import cn.com.talrevex.dayu.biz.remoteservice.RemoteDayuABServiceImpl;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 服务层的Spring配置: 主库与统计(reflow)库, 连接参数取自dayu.properties, 可被系统属性覆盖
 */
@Configuration
@ComponentScan("cn.com.talrevex.dayu.biz")
@PropertySource("classpath:dayu.properties")
public class BizConfig {

    @Resource
    private Environment environment;

    @Bean
    public DataSource dataSource() {
        return dataSource("dayu.jdbc");
    }

    @Bean
    public DataSource reflowDataSource() {
        return dataSource("dayu.reflow.jdbc");
    }

    @Bean
    public SqlSessionFactory sqlSessionFactory() throws Exception {
        // In a @Configuration class the call dataSource() returns the container's singleton bean,
        // not a second DriverManagerDataSource.
        return sqlSessionFactory(dataSource(), "classpath:mapper/*.xml");
    }

    @Bean
    public SqlSessionFactory reflowSqlSessionFactory() throws Exception {
        return sqlSessionFactory(reflowDataSource(), "classpath:mapper/statistics/*.xml");
    }

    @Bean
    public SqlSessionTemplate sqlSessionTemplate() throws Exception {
        return new SqlSessionTemplate(sqlSessionFactory());
    }

    @Bean
    public SqlSessionTemplate reflowSqlSessionTemplate() throws Exception {
        return new SqlSessionTemplate(reflowSqlSessionFactory());
    }

    @Bean
    public RemoteDayuABServiceImpl remoteDayuABService() {
        return new RemoteDayuABServiceImpl();
    }

    /**
     * Reads prefix.url, prefix.username and prefix.password, so "dayu.jdbc" gives dayu.jdbc.url
     * and so on; DriverManagerDataSource opens a new connection on each request, without pooling.
     */
    private DataSource dataSource(String prefix) {
        return new DriverManagerDataSource(environment.getProperty(prefix + ".url"),
            environment.getProperty(prefix + ".username"), environment.getProperty(prefix + ".password"));
    }

    private SqlSessionFactory sqlSessionFactory(DataSource dataSource, String mapperLocations) throws Exception {
        org.apache.ibatis.session.Configuration configuration = new org.apache.ibatis.session.Configuration();
        // A column such as scene_id fills the property sceneId.
        configuration.setMapUnderscoreToCamelCase(true);
        SqlSessionFactoryBean factoryBean = new SqlSessionFactoryBean();
        factoryBean.setDataSource(dataSource);
        factoryBean.setConfiguration(configuration);
        // Lets mapper XML name result and parameter types in the domain package by simple class
        // name.
        factoryBean.setTypeAliasesPackage("cn.com.talrevex.dayu.biz.domain");
        factoryBean.setMapperLocations(new PathMatchingResourcePatternResolver().getResources(mapperLocations));
        return factoryBean.getObject();
    }
}
