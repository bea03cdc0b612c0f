/*
 * Lists the active-safety endpoints of the paas cloud, each with a relative path and an HTTP
 * method. assembleUrl adds the base address in front and stores the full url in a static map keyed
 * by constant name, and getUrl reads from that map.
 */
package com.zw.platform.util.report;

import com.zw.common.UrlConvert;
import org.springframework.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * paas云端主动安全接口地址
 */
public enum PaasCloudAdasUrlEnum implements UrlConvert {

    /**
     * 误报报警报表
     */
    MISINFORMATION_ALARM_REPORT_LIST_URL("/adas/report/misinformation/alarm/list", HttpMethod.POST),

    /**
     * 企业的车辆评分汇总(月)
     */
    MONITOR_SCORE_ORG_URL("/adas/score/monitor/org", HttpMethod.POST),

    /**
     * 企业的驾驶员评分汇总(月)
     */
    DRIVER_SCORE_ORG_URL("/adas/score/driver/org", HttpMethod.POST),

    /**
     * 主动安全事件次数统计(每个监控对象各事件列的次数)
     */
    EVENT_STATISTICS_LIST_URL("/adas/report/event/statistics/list", HttpMethod.POST),

    /**
     * 分页查询主动安全事件
     */
    RISK_EVENT_PAGE_URL("/adas/risk/event/page", HttpMethod.POST);

    /**
     * Shared by all constants and filled only by assembleUrl, so getUrl returns null until that
     * has run.
     */
    private static final Map<String, String> API_URL = new HashMap<>(values().length);

    private final String path;

    private final HttpMethod httpMethod;

    PaasCloudAdasUrlEnum(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    /**
     * 组装api地址
     *
     * @param address paas云端url地址
     */
    public static void assembleUrl(String address) {
        for (PaasCloudAdasUrlEnum value : values()) {
            // The path is appended straight after the address with no separator. An address "A"
            // gives "A/adas/risk/event/page" for RISK_EVENT_PAGE_URL.
            API_URL.put(value.name(), address + value.getPath());
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getUrl() {
        // The lookup is by constant name, so a new constant gets its url only after assembleUrl
        // runs again.
        return API_URL.get(this.name());
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }
}
