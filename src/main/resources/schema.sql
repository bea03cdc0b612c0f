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

-- energy
CREATE TABLE IF NOT EXISTS zw_m_consume_criterion (
    monitor_id VARCHAR(64) NOT NULL PRIMARY KEY,
    oil_type INT,
    install_date DATE,
    invoice_picture VARCHAR(500),
    day_item TEXT,
    down_threshold INT,
    total_item_id BIGINT,
    create_data_time DATETIME,
    create_data_username VARCHAR(100),
    update_data_time DATETIME,
    update_data_username VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_total_consume_criterion (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    day INT,
    total_mile DOUBLE,
    travel_mile DOUBLE,
    down_mile DOUBLE,
    down_duration BIGINT,
    engine_work_duration BIGINT,
    travel_duration BIGINT,
    synthesize_avg_speed DOUBLE,
    travel_avg_speed DOUBLE,
    total_oil_use_num DOUBLE,
    travel_oil_use_num DOUBLE,
    down_oil_use_num DOUBLE,
    avg_100km_oil_consumption DOUBLE,
    travel_avg_100km_oil_consumption DOUBLE,
    down_oil_consumption DOUBLE,
    standard_coal DOUBLE,
    avg_100km_standard_coal DOUBLE,
    avg_100km_co2 DOUBLE,
    avg_100km_so2 DOUBLE,
    avg_100km_nox DOUBLE,
    avg_100km_polluted_air DOUBLE,
    avg_100km_destroy_trees DOUBLE,
    avg_100km_destroy_green_area DOUBLE
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_refuel_record (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    monitor_id VARCHAR(64) NOT NULL,
    refueling_time DATETIME,
    refueling_capacity DOUBLE,
    vehicle_dashboard_total_mile DOUBLE,
    invoice_picture VARCHAR(500),
    create_data_time DATETIME,
    create_data_username VARCHAR(100),
    update_data_time DATETIME,
    update_data_username VARCHAR(100),
    flag INT DEFAULT 1,
    KEY idx_refuel_monitor_time (monitor_id, refueling_time)
) DEFAULT CHARSET = utf8mb4;

-- platform operation log (LogSearchService)
CREATE TABLE IF NOT EXISTS zw_c_log_search (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    event_date DATETIME,
    ip_address VARCHAR(64),
    username VARCHAR(100),
    message TEXT,
    log_source VARCHAR(10),
    module VARCHAR(100),
    monitor_name VARCHAR(100),
    plate_color VARCHAR(20)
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

CREATE TABLE IF NOT EXISTS zw_m_directive (
    id VARCHAR(64) PRIMARY KEY,
    monitor_object_id VARCHAR(64),
    parameter_type VARCHAR(64),
    parameter_name VARCHAR(200),
    status INT,
    swift_number INT,
    down_time DATETIME,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

-- vehicles: plate colour read by the Xizang 808 handler (NewVehicleDao)
ALTER TABLE zw_m_vehicle_info ADD COLUMN IF NOT EXISTS plate_color INT;

-- Xizang 809 (superior platform messages, extra safety-inspection users, dangerous goods waybills)
CREATE TABLE IF NOT EXISTS zw_m_super_platform_msg (
    id VARCHAR(64) PRIMARY KEY,
    group_id VARCHAR(64),
    platform_id VARCHAR(64),
    type INT,
    msg TEXT,
    time DATETIME,
    expire_time DATETIME,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_org_inspection_extra_user (
    id VARCHAR(64) PRIMARY KEY,
    org_id VARCHAR(64),
    username VARCHAR(64),
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_dangerous_goods_waybill (
    id VARCHAR(64) PRIMARY KEY,
    vehicle_id VARCHAR(64),
    forward_platform_id VARCHAR(64),
    waybill_number VARCHAR(64),
    goods_name VARCHAR(100),
    start_address VARCHAR(200),
    end_address VARCHAR(200),
    report_flag INT DEFAULT 0,
    create_data_time DATETIME,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

-- platform base (notices, offline export, groups)
CREATE TABLE IF NOT EXISTS zw_m_platform_notice (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    org_id VARCHAR(64) NOT NULL,
    title VARCHAR(200),
    content TEXT,
    expired_time DATETIME,
    type INT DEFAULT 0,
    inform_org_id TEXT,
    create_data_time DATETIME,
    create_data_username VARCHAR(100),
    update_data_time DATETIME,
    update_data_username VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_c_offline_export (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    digest_id VARCHAR(64),
    module VARCHAR(100),
    file_name VARCHAR(255),
    business_id VARCHAR(100),
    query_condition TEXT,
    language VARCHAR(20),
    username VARCHAR(100),
    real_path VARCHAR(500),
    file_size INT,
    status INT DEFAULT 0,
    create_date_time DATETIME,
    finish_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_assignment (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(100) NOT NULL,
    org_id VARCHAR(64) NOT NULL,
    create_data_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_assignment_user (
    assignment_id VARCHAR(64) NOT NULL,
    user_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (assignment_id, user_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS zw_m_assignment_monitor (
    assignment_id VARCHAR(64) NOT NULL,
    monitor_id VARCHAR(64) NOT NULL,
    PRIMARY KEY (assignment_id, monitor_id)
) DEFAULT CHARSET = utf8mb4;

-- talkback (fence visibility, people on leave, task statistics, track playback)
CREATE TABLE IF NOT EXISTS zw_m_fence_type (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    fence_type_name VARCHAR(50),
    group_id VARCHAR(64),
    visible_range INT,
    flag INT DEFAULT 1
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
CREATE TABLE IF NOT EXISTS zw_m_people_leave (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    people_id VARCHAR(64) NOT NULL,
    leave_start_time DATETIME NOT NULL,
    leave_end_time DATETIME NOT NULL,
    actual_end_time DATETIME,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_people_on_leave (
    people_id VARCHAR(64) NOT NULL PRIMARY KEY,
    create_data_time DATETIME
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_task_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    task_name VARCHAR(50),
    group_id VARCHAR(64),
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_task_item (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    task_id VARCHAR(64) NOT NULL,
    fence_id VARCHAR(64),
    start_time TIME,
    end_time TIME,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_designate_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    designate_name VARCHAR(50),
    task_id VARCHAR(64) NOT NULL,
    start_date DATE,
    end_date DATE,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_designate_monitor (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    designate_id VARCHAR(64) NOT NULL,
    monitor_id VARCHAR(64) NOT NULL,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_task_item_finish (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    task_item_id VARCHAR(64) NOT NULL,
    monitor_id VARCHAR(64) NOT NULL,
    finish_date DATE NOT NULL,
    finish_state INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_scheduling_info (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    scheduling_name VARCHAR(50),
    start_date DATE,
    end_date DATE,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_scheduling_item (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    scheduling_id VARCHAR(64) NOT NULL,
    fence_info_id VARCHAR(64),
    start_time TIME,
    end_time TIME,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_scheduling_monitor (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    scheduling_id VARCHAR(64) NOT NULL,
    monitor_id VARCHAR(64) NOT NULL,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_line_content (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    line_id VARCHAR(64) NOT NULL,
    sort_order INT,
    longitude DOUBLE,
    latitude DOUBLE,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_circle (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(50),
    longitude DOUBLE,
    latitude DOUBLE,
    radius DOUBLE,
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_polygon (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    name VARCHAR(50),
    flag INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_polygon_content (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    polygon_id VARCHAR(64) NOT NULL,
    sort_order INT,
    longitude DOUBLE,
    latitude DOUBLE
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_administration (
    id VARCHAR(64) NOT NULL,
    sort_order INT NOT NULL DEFAULT 0,
    name VARCHAR(50),
    province VARCHAR(50),
    city VARCHAR(50),
    district VARCHAR(50),
    administrative_lng_lat LONGTEXT,
    flag INT DEFAULT 1,
    PRIMARY KEY (id, sort_order)
) DEFAULT CHARSET = utf8mb4;

-- xz (vehicle maintenance and refuel records)
CREATE TABLE IF NOT EXISTS zw_m_vehicle_maintain (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    vehicle_id VARCHAR(64) NOT NULL,
    driver_name VARCHAR(100),
    date DATE,
    mileage VARCHAR(50),
    next_date DATE,
    items TEXT,
    labor_cost VARCHAR(50),
    extended_price VARCHAR(50),
    remark VARCHAR(500),
    type INT,
    flag INT DEFAULT 1,
    create_data_time DATETIME,
    create_data_username VARCHAR(100),
    update_data_time DATETIME,
    update_data_username VARCHAR(100),
    KEY idx_vehicle_maintain_vehicle (vehicle_id, date)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_vehicle_refuel_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    vehicle_id VARCHAR(64) NOT NULL,
    plate_number VARCHAR(100),
    vehicle_type VARCHAR(100),
    org_name VARCHAR(200),
    time DATETIME,
    volume DOUBLE,
    mileage VARCHAR(50),
    driver_id VARCHAR(64),
    driver_name VARCHAR(100),
    site VARCHAR(200),
    flag INT DEFAULT 1,
    create_data_time DATETIME,
    create_data_username VARCHAR(100),
    update_data_time DATETIME,
    update_data_username VARCHAR(100),
    KEY idx_vehicle_refuel_vehicle (vehicle_id, time)
) DEFAULT CHARSET = utf8mb4;

-- services (sign-in, marks, fence TTS)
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
CREATE TABLE IF NOT EXISTS zw_m_alarm_statistic_msg (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    req_time DATETIME,
    platform_id VARCHAR(64),
    start_time BIGINT,
    end_time BIGINT,
    ack_time_last DATETIME,
    ack_username_last VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;
CREATE TABLE IF NOT EXISTS zw_m_alarm_statistic_detail (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    msg_id BIGINT NOT NULL,
    report_type INT,
    company_name VARCHAR(100),
    company_code VARCHAR(100),
    file_type INT,
    file_url VARCHAR(500),
    upload_time DATETIME,
    upload_username VARCHAR(100),
    KEY idx_msg_id (msg_id)
) DEFAULT CHARSET = utf8mb4;
