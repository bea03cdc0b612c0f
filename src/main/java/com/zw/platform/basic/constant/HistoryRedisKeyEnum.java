/*
 * Key patterns and database indexes for location, alarm-type, push-setting and OBD statistics
 * caches. Each constant pairs a %s template with a Redis database number, both exposed through
 * RedisKeysConvert.
 */
package com.zw.platform.basic.constant;

/**
 * 位置、报警类型等实时/历史数据缓存key
 */
public enum HistoryRedisKeyEnum implements RedisKeysConvert {
    /** 报警类型 string(AlarmType JSON), key 以 {pos}_ 开头 */
    ALARM_TYPE_INFO("%s_alarm_type_info", 5),
    /** 默认报警推送设置 */
    DEFAULT_PUSH("default_alarm_push", 5),
    DEFAULT_VIDEO_PUSH("default_video_alarm_push", 5),
    /** 图标方向 */
    ICON_DIRECTION("icon_direction", 5),
    /** 监控对象最后位置 string */
    MONITOR_LOCATION("%s_monitor_location", 6),
    /** 监控对象绑定的里程传感器 string */
    SENSOR_MESSAGE("%s_sensor_message", 6),
    /** OBD里程油耗 日/月统计 object list */
    OBD_MILE_OIL_WEAR_DAY("%s_%s_obd_mile_oil_wear_day", 7),
    /**
     * Both OBD keys take two %s values, and the day and month variants differ only in their
     * suffix.
     */
    OBD_MILE_OIL_WEAR_MONTH("%s_%s_obd_mile_oil_wear_month", 7);

    /**
     * Template text. Constants without %s name one fixed key.
     */
    private final String pattern;

    /**
     * Redis database number the key belongs to, from 5 to 7 in this enum.
     */
    private final int dbIndex;

    HistoryRedisKeyEnum(String pattern, int dbIndex) {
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
