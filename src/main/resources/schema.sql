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
