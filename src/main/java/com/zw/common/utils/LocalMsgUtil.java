/*
 * Looks up localized messages through a Spring MessageSource held in a static field. The
 * constructor fills that field, so the static methods work only after this bean has been created.
 * Lookups use the current thread's locale unless one is given, and a missing key returns the key
 * itself.
 */
package com.zw.common.utils;

import com.zw.common.SystemHelper;
import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.stereotype.Component;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 国际化消息工具(消息文件 i18n/messages*.properties)
 */
@Component
public class LocalMsgUtil {
    private static MessageSource messageSource;

    /**
     * Constructor injection stores the bean into a static field so that the static helpers can
     * reach it.
     */
    public LocalMsgUtil(MessageSource messageSource) {
        LocalMsgUtil.messageSource = messageSource;
    }

    public static String getMessage(String key) {
        return getMessage(key, SystemHelper.getLocale());
    }

    public static String getMessage(String key, Locale locale) {
        return getMessage(key, locale, new Object[0]);
    }

    public static String getMessage(String key, Locale locale, Object[] args) {
        try {
            return messageSource.getMessage(key, args, locale);
        } catch (NoSuchMessageException e) {
            // A missing message returns the key itself instead of failing.
            return key;
        }
    }

    /**
     * 批量获取国际化消息: key -> 消息
     */
    public static Map<String, String> listMessageMap(List<String> keys, Locale locale) {
        // LinkedHashMap keeps the keys in input order, and a duplicate key keeps a single entry.
        Map<String, String> result = new LinkedHashMap<>();
        for (String key : keys) {
            result.put(key, getMessage(key, locale));
        }
        return result;
    }
}
