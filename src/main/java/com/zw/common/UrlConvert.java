package com.zw.common;

import org.springframework.http.HttpMethod;

/**
 * 远程接口地址(枚举实现): 相对路径、完整地址(启动时由主平台地址组装)、请求方式
 */
public interface UrlConvert {

    /**
     * 相对路径
     */
    String getPath();

    /**
     * 完整url地址
     */
    String getUrl();

    /**
     * 请求方式
     */
    HttpMethod getHttpMethod();
}
