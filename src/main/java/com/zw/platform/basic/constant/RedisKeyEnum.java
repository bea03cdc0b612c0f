/*
 * Key patterns and database indexes for business caches, spread over databases 1 to 4. These cover
 * monitor bindings, devices, organizations, alarm templates, exports, notices, talk-back fences
 * and sign-in data.
 */
package com.zw.platform.basic.constant;

/**
 * 业务缓存key
 */
public enum RedisKeyEnum implements RedisKeysConvert {
    /** 监控对象绑定信息 hash */
    MONITOR_INFO("%s_monitor_info", 1),
    /** 终端信息 hash */
    DEVICE_INFO("%s_device_info", 1),
    /** 监控对象排序 list */
    CONFIG_SORT_LIST("config_sort_list", 1),
    /** 企业信息 hash */
    ORGANIZATION_INFO("%s_organization_info", 1),
    /** 从业人员信息 hash */
    PROFESSIONAL_INFO("%s_professional_info", 1),
    /** 报警参数模板 hash: pos -> 参数 */
    ALARM_PARAM_TEMPLATE("%s_alarm_param_template", 2),
    /** 围栏绑定的TTS模板 hash */
    FENCE_CONFIG_TTS_MESSAGE("%s_fence_config_tts_message", 2),
    /** 主要报警统计导出数据 */
    IMPORTANT_ALARM_LIST_EXPORT("important_alarm_list_export_%s_%s", 3),
    /**
     * Takes the same two %s values as the list export key and also lives in database 3.
     */
    IMPORTANT_ALARM_DETAIL_EXPORT("important_alarm_detail_export_%s_%s", 3),
    /** 平台公告(全部企业) string */
    PLATFORM_NOTICE_ALL("platform_notice_all_%s", 4),
    /** 平台公告(部分企业) list of org uuid */
    PLATFORM_NOTICE_ORGANIZATION("platform_notice_org_%s", 4),
    /** 对讲围栏类型可见企业 list */
    TALK_BACK_FENCE_TYPE_VISIBLE_ORG("talk_back_fence_type_visible_org_%s", 4),
    /** 对讲围栏可见企业 list */
    TALK_BACK_FENCE_VISIBLE_ORG("talk_back_fence_visible_org_%s", 4),
    /** 用户每天上传的多媒体文件 list */
    USER_MEDIA_UPLOAD_HISTORY("user_media_upload_history_%s", 4),
    /** 签到签退 */
    USER_SIGN_TIME_CONTROL("user_sign_time_control_%s", 4),
    /**
     * Three %s values must be supplied, in pattern order, when this key is formatted.
     */
    USER_SIGN_MONTH_FLAG("user_sign_month_flag_%s_%s_%s", 4),
    /**
     * Two %s values.
     */
    USER_SIGN_REMIND("user_sign_remind_%s_%s", 4);

    /**
     * Template with %s placeholders. Constants without one name a single fixed key.
     */
    private final String pattern;

    /**
     * Redis database number, used together with the formatted key text.
     */
    private final int dbIndex;

    /**
     * Both values are final and set once per constant, so a key's pattern and database cannot
     * change at runtime.
     */
    RedisKeyEnum(String pattern, int dbIndex) {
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
