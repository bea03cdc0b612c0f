/*
 * Holds the paas cloud HBase access endpoints, each with a relative path and an HTTP method.
 * assembleUrl puts the base address in front and keeps the full url in a static map keyed by
 * constant name, which getUrl reads.
 */
package com.zw.platform.util.report;

import com.zw.common.UrlConvert;
import org.springframework.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * paas云端HBase访问接口地址
 */
public enum PaasCloudHBaseAccessEnum implements UrlConvert {

    /**
     * 监控对象汇总数据
     */
    GET_TOTAL_DATA_BY_MONITORS("/hbase/monitor/total/data", HttpMethod.POST),
    /**
     * 监控对象月度汇总
     */
    GET_MONITOR_MOUTH_SUM("/hbase/monitor/month/sum", HttpMethod.POST),
    /**
     * 风险多媒体列表
     */
    LIST_RISK_MEDIA("/hbase/risk/media/list", HttpMethod.POST);

    /**
     * Empty until assembleUrl runs, and getUrl returns null for any constant until then.
     */
    private static final Map<String, String> API_URL = new HashMap<>(values().length);

    private final String path;

    private final HttpMethod httpMethod;

    PaasCloudHBaseAccessEnum(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    /**
     * 组装api地址
     *
     * @param address paas云端url地址
     */
    public static void assembleUrl(String address) {
        for (PaasCloudHBaseAccessEnum value : values()) {
            // Plain concatenation. An address "A" gives "A/hbase/risk/media/list" for
            // LIST_RISK_MEDIA.
            API_URL.put(value.name(), address + value.getPath());
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getUrl() {
        // Returns the url built at the last assembleUrl call, not a fresh one.
        return API_URL.get(this.name());
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }
}
