/*
 * Builds full request URLs for the report endpoints of a remote report platform, one enum constant
 * per endpoint, each holding a relative path and an HTTP method. assembleUrl must run first with
 * the platform's base address: it joins that address to every path and caches the results in a
 * shared static map keyed by constant name. getUrl then reads from that map, so before assembleUrl
 * has run it returns null.
 */
package com.zw.xz.constant;

import com.zw.common.UrlConvert;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * xz云平台api地址
 */
public enum XzPaasCloudUrlEnum implements UrlConvert {

    /**
     * 机构日报
     */
    ORG_REPORT_DAILY_LIST_URL("/xz/report/org/daily", HttpMethod.POST),
    /**
     * 机构周报
     */
    ORG_REPORT_WEEKLY_LIST_URL("/xz/report/org/weekly", HttpMethod.POST),
    /**
     * 机构月报
     */
    ORG_REPORT_MONTHLY_LIST_URL("/xz/report/org/monthly", HttpMethod.POST),

    /**
     * 查询区域月报列表
     */
    AREA_MONTH_REPORT_ALL_URL("/xz/report/area/all", HttpMethod.POST),
    /**
     * 查询区域月报数据
     */
    AREA_MONTH_REPORT_URL("/xz/report/area", HttpMethod.POST),

    /**
     * 缺卡率分析列表
     */
    TRACK_COMPLETE_RATE_ORG_URL("/xz/report/trackCompleteRate/org", HttpMethod.POST),
    /**
     * 机构下监控对象缺卡率列表
     */
    TRACK_COMPLETE_RATE_MONITOR_URL("/xz/report/trackCompleteRate/monitor", HttpMethod.POST),
    /**
     * 监控对象缺卡详情
     */
    TRACK_COMPLETE_RATE_MONITOR_DETAIL_URL("/xz/report/trackCompleteRate/monitor/detail", HttpMethod.POST),

    /**
     * 获取疲劳报警统计信息
     */
    FATIGUE_ALARM_STATISTIC_REPORT_URL("/xz/report/fatigue/statistic", HttpMethod.POST),

    /**
     * 超速报警统计
     */
    OVER_SPEED_ALARM_STATISTIC_REPORT_URL("/xz/report/overSpeed/statistic", HttpMethod.POST),

    /**
     * 凌晨2-5点异动统计
     */
    ABNORMAL_TRAVEL_STATISTIC_REPORT_URL("/xz/report/abnormal/travel/statistic", HttpMethod.POST),
    /**
     * 凌晨2-5点异动明细
     */
    ABNORMAL_TRAVEL_DETAIL_REPORT_URL("/xz/report/abnormal/travel/detail", HttpMethod.POST),

    /**
     * 设备故障统计
     */
    DEVICE_FAILURE_STATISTIC_REPORT_URL("/xz/report/device/failure/statistic", HttpMethod.POST),

    /**
     * gps上传率报表：机构列表统计
     */
    GPS_PASS_RATE_REPORT_ORG_STATISTIC_URL("/xz/report/gpsPaasRate/org/statistic", HttpMethod.POST),
    /**
     * gps上传率报表：监控对象列表统计
     */
    GPS_PASS_RATE_REPORT_MONITOR_STATISTIC_URL("/xz/report/gpsPaasRate/monitor/statistic", HttpMethod.POST),
    /**
     * gps上传率报表：监控对象列表不合格详情
     */
    GPS_PASS_RATE_REPORT_MONITOR_FAILED_DETAIL_URL("/xz/report/gpsPaasRate/monitor/failed/detail", HttpMethod.POST);

    /**
     * Relative path such as "/xz/report/org/daily"; getUrl depends on assembleUrl having prefixed
     * it.
     */
    private final String path;

    private final HttpMethod httpMethod;


    /**
     * Keyed by name() and sized to the number of constants; the enum constants are created before
     * this static field, so values() is already filled in here.
     */
    private final static Map<String, String> API_URL = new HashMap<>(values().length);

    /**
     * 组装api地址
     *
     * @param address 主平台url地址
     */
    public static void assembleUrl(String address) {
        // Each call rewrites every entry, so calling it again with a new address replaces all
        // URLs. Given address X, ORG_REPORT_DAILY_LIST_URL maps to X + "/xz/report/org/daily"; no
        // slash is added or removed, so an address ending in "/" yields "//".
        for (XzPaasCloudUrlEnum before : values()) {
            API_URL.put(before.name(), address + before.getPath());
        }
    }

    XzPaasCloudUrlEnum(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;

    }

    /**
     * 主平台相对路径
     */
    @Override
    public String getPath() {
        return path;
    }

    /**
     * 获取主平台url地址
     */
    @Override
    public String getUrl() {
        // Plain map lookup by constant name, which gives null until assembleUrl has filled the
        // map.
        return API_URL.get(this.name());
    }

    /**
     * 请求方式
     */
    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

}
