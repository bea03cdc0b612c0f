/*
 * Static helpers that read the current thread's context. They return the logged-in user name from
 * Spring Security, the locale from LocaleContextHolder, and the servlet request from
 * RequestContextHolder. Each result depends on the calling thread having that context bound.
 */
package com.zw.common;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import javax.servlet.http.HttpServletRequest;
import java.util.Locale;

/**
 * 系统上下文工具：当前登录用户、语言、请求
 */
public class SystemHelper {
    private SystemHelper() {
    }

    public static String getCurrentUsername() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Returns null when no authentication is bound to the current thread, for example on a
        // background thread.
        return authentication == null ? null : authentication.getName();
    }

    public static Locale getLocale() {
        return LocaleContextHolder.getLocale();
    }

    public static HttpServletRequest getRequest() {
        // Request attributes are bound only on threads that serve a web request. Elsewhere this
        // returns null instead of throwing.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : attributes.getRequest();
    }
}
