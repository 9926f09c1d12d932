-- 可以重复执行
CREATE TABLE IF NOT EXISTS dayu_scene (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    scene_name VARCHAR(64) NOT NULL,
    in_use TINYINT NOT NULL DEFAULT 0,
    indexes VARCHAR(255),
    gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS dayu_scene_config (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    scene_id BIGINT NOT NULL,
    config MEDIUMTEXT,
    in_use TINYINT NOT NULL DEFAULT 0,
    remark VARCHAR(255),
    operator VARCHAR(64),
    gmt_create DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    KEY idx_scene_id (scene_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS dayu_scene_data_config (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    scene_id BIGINT NOT NULL,
    KEY idx_scene_id (scene_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS dayu_index (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    index_name VARCHAR(64) NOT NULL,
    index_sign VARCHAR(64) NOT NULL UNIQUE
) DEFAULT CHARSET = utf8mb4;

INSERT IGNORE INTO dayu_index (id, index_name, index_sign) VALUES
    (1, '点击率', 'ad_ctr'),
    (2, '下单除以展示量', 'qh_pr');

CREATE TABLE IF NOT EXISTS dayu_experiment (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    scene_id BIGINT NOT NULL
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS dayu_exp_statistics_hour (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    exp_ids VARCHAR(255) NOT NULL,
    cur_date DATE NOT NULL,
    start_time DATETIME,
    finish_time DATETIME,
    launch_cnt BIGINT,
    show_cnt BIGINT,
    click_cnt BIGINT,
    ef_click_cnt BIGINT,
    buy_cnt BIGINT,
    KEY idx_exp_ids_cur_date (exp_ids, cur_date)
) DEFAULT CHARSET = utf8mb4;
