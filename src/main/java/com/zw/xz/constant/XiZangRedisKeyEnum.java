/*
 * Names a Redis key pattern together with the database index it lives in; the single constant uses
 * xz_monitor_service_mileage in database 1, and the RedisKeysConvert getters return both.
 */
package com.zw.xz.constant;

import com.zw.platform.basic.constant.RedisKeysConvert;

/**
 * 西藏业务缓存key
 */
public enum XiZangRedisKeyEnum implements RedisKeysConvert {
    /**
     * 车辆下次保养 hash: 车辆id -> {"nextMaintainMile": 下次保养里程, "nextMaintainPeriod": 下次保养日期 yyyy-MM-dd}
     */
    MONITOR_SERVICE_MILEAGE("xz_monitor_service_mileage", 1);

    private final String pattern;

    private final int dbIndex;

    XiZangRedisKeyEnum(String pattern, int dbIndex) {
        this.pattern = pattern;
        this.dbIndex = dbIndex;
    }

    @Override
    public String getPattern() {
        return pattern;
    }

    @Override
    public int getDbIndex() {
        return dbIndex;
    }
}
