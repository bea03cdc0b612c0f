/*
 * Holds the relative path and HTTP method of each endpoint of the platform used by
 * ForkliftJsServiceImpl. getUrl reads from a static map that assembleUrl fills by prefixing every
 * path with one base address, so assembleUrl has to run first.
 */
package com.zw.forklift.third.util;

import com.zw.common.UrlConvert;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * description: 叉车通用平台接口路径
 */
public enum ForkliftThirdUrlEnum implements UrlConvert {

    /**
     * 登录
     */
    FORKLIFT_LOGIN("/datacenter/login", HttpMethod.POST),
    FORKLIFT_DEVICE_SYNC("/datacenter/v1/forkLift/DeviceExSyncService", HttpMethod.POST);


    private final String path;
    private final HttpMethod httpMethod;

    /**
     * This single map backs getUrl for every constant and uses name() as its key.
     */
    private static final Map<String, String> API_URL = new HashMap<>(ForkliftThirdUrlEnum.values().length);

    ForkliftThirdUrlEnum(String path, HttpMethod httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getUrl() {
        // Returns null for every constant until assembleUrl has run.
        return API_URL.get(name());
    }

    @Override
    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    /**
     * Concatenates the address and the path with no separator added, and because each path starts
     * with a slash, the address should not end with one. A repeated call replaces all entries.
     */
    public static void assembleUrl(String address) {
        for (ForkliftThirdUrlEnum value : ForkliftThirdUrlEnum.values()) {
            API_URL.put(value.name(), address + value.getPath());
        }
    }
}
