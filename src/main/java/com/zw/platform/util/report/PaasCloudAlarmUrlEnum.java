/*
 * Holds the paas cloud alarm endpoints, each with a path and an HTTP method. Full urls are built
 * by assembleUrl from a base address and read back through getUrl.
 */
package com.zw.platform.util.report;

import com.zw.common.UrlConvert;
import org.springframework.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * paas云端报警接口地址
 */
public enum PaasCloudAlarmUrlEnum implements UrlConvert {

    /**
     * 分页查询报警信息
     */
    PAGE_QUERY_ALARM_INFO("/alarm/page", HttpMethod.POST);

    /**
     * Filled only by assembleUrl, so getUrl returns null before that call.
     */
    private static final Map<String, String> API_URL = new HashMap<>(values().length);

    private final String path;

    private final HttpMethod httpMethod;

    PaasCloudAlarmUrlEnum(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    /**
     * 组装api地址
     *
     * @param address paas云端url地址
     */
    public static void assembleUrl(String address) {
        for (PaasCloudAlarmUrlEnum value : values()) {
            // Joins address and path with nothing between them. Calling again with a new address
            // overwrites every entry.
            API_URL.put(value.name(), address + value.getPath());
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getUrl() {
        return API_URL.get(this.name());
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }
}
