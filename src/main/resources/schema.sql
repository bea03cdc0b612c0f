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
-- api (vehicles and professionals read by the open API)
CREATE TABLE IF NOT EXISTS zw_m_vehicle_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    brand VARCHAR(50) NOT NULL,
    org_id VARCHAR(64),
    vehicle_owner VARCHAR(50),
    vehicle_owner_phone VARCHAR(20),
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_professionals_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(50) NOT NULL,
    identity VARCHAR(30),
    phone VARCHAR(20),
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
