/*
 * Gives each test a Spring context built from BizConfig and a JdbcTemplate. Before each test it
 * clears five tables so every test starts without leftover rows.
 */
package cn.com.talrevex.dayu.biz;

import cn.com.talrevex.dayu.biz.config.BizConfig;

import java.util.Arrays;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Runs on the MariaDB database that dayu.properties names, emptied of scenes, configs and
 * statistics before each test.
 */
@SpringJUnitConfig(BizConfig.class)
public abstract class BizTestBase {
    @Resource
    private DataSource dataSource;

    protected JdbcTemplate jdbc;

    @BeforeEach
    void emptyTables() {
        // Rebuilt before each test from the injected DataSource.
        jdbc = new JdbcTemplate(dataSource);
        for (String table : Arrays.asList("dayu_scene", "dayu_scene_config", "dayu_scene_data_config",
            "dayu_experiment", "dayu_exp_statistics_hour")) {
            // Deletes rows but keeps the tables. Any table not in this list keeps its rows from
            // one test to the next.
            jdbc.update("delete from " + table);
        }
    }
}
