-- xz
CREATE TABLE IF NOT EXISTS zw_m_maintain_item (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    item VARCHAR(100) NOT NULL,
    model VARCHAR(100),
    part_number VARCHAR(100),
    units VARCHAR(50),
    price VARCHAR(50),
    flag INT DEFAULT 1,
    create_data_time DATETIME,
    create_data_username VARCHAR(100),
    update_data_time DATETIME,
    update_data_username VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

-- services (issue 8: sign-in, marks, fence TTS)
CREATE TABLE IF NOT EXISTS zw_m_user_sign_in (
    user_dn VARCHAR(64) NOT NULL,
    org_id VARCHAR(64) NOT NULL,
    month INT NOT NULL,
    sign_in_count BIGINT DEFAULT 0,
    sign_out_count BIGINT DEFAULT 0,
    PRIMARY KEY (user_dn, org_id, month)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_user_sign_in_detail (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    user_dn VARCHAR(64) NOT NULL,
    sign_time DATETIME(3),
    category TINYINT,
    face_compare_result FLOAT,
    month INT,
    org_id VARCHAR(64),
    type TINYINT
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_marker (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(50),
    longitude DOUBLE,
    latitude DOUBLE,
    mark_icon INT,
    type VARCHAR(20),
    description VARCHAR(150),
    group_id VARCHAR(64),
    flag INT DEFAULT 1,
    create_data_time DATETIME,
    create_data_username VARCHAR(100),
    update_data_time DATETIME,
    update_data_username VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_fence_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    shape VARCHAR(64),
    type VARCHAR(50),
    group_id VARCHAR(64),
    fence_type_id VARCHAR(64),
    visible_range INT,
    flag INT DEFAULT 1,
    create_data_time DATETIME,
    create_data_username VARCHAR(100),
    update_data_time DATETIME,
    update_data_username VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_message_template (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    content VARCHAR(512),
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_fence_config_tts (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    fence_config_id VARCHAR(64) NOT NULL,
    message_template_id VARCHAR(64),
    type INT,
    create_data_time DATETIME,
    create_data_username VARCHAR(100),
    KEY idx_fence_config_id (fence_config_id)
) DEFAULT CHARSET = utf8mb4;

-- protocol
CREATE TABLE IF NOT EXISTS zw_m_809_setting (
    id VARCHAR(64) PRIMARY KEY,
    platform_name VARCHAR(100),
    ip VARCHAR(64),
    center_id INT,
    protocol_type INT,
    server_status INT,
    branch_status INT,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_809_forward_config (
    id VARCHAR(64) PRIMARY KEY,
    monitor_id VARCHAR(64),
    plant_form_id VARCHAR(64),
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_alarm_setting (
    id VARCHAR(64) PRIMARY KEY,
    vehicle_id VARCHAR(64),
    name VARCHAR(100),
    pos VARCHAR(20),
    param_code VARCHAR(20),
    parameter_value VARCHAR(200),
    alarm_push INT,
    send_flag INT,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
