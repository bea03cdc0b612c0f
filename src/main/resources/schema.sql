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

-- forklift
CREATE TABLE IF NOT EXISTS zw_m_forklift_driver (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    identity_card VARCHAR(32) NOT NULL UNIQUE,
    org_id VARCHAR(64),
    create_data_time DATETIME
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_forklift_driver_input (
    driver_id BIGINT NOT NULL PRIMARY KEY,
    monitor_id VARCHAR(64) NOT NULL
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_forklift_driver_monitor (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    driver_id BIGINT NOT NULL,
    monitor_id VARCHAR(64) NOT NULL,
    source INT NOT NULL,
    send_status INT,
    download_status INT,
    create_data_time DATETIME,
    UNIQUE KEY uk_driver_monitor_source (driver_id, monitor_id, source)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_forklift_fingerprint (
    driver_id BIGINT NOT NULL PRIMARY KEY,
    fingerprint_id INT,
    fingerprint_data MEDIUMBLOB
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
