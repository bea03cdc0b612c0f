/*
 * Default method returning the current HTTP request's remote address, or an empty string when no
 * request is bound.
 */
package com.zw.platform.basic.service;

import com.zw.common.SystemHelper;

import javax.servlet.http.HttpServletRequest;

/**
 * 当前请求的客户端ip(记日志用)
 */
public interface IpAddressService {

    default String getIpAddress() {
        HttpServletRequest request = SystemHelper.getRequest();
        return request == null ? "" : request.getRemoteAddr();
    }
}
