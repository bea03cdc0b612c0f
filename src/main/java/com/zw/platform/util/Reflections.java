/*
 * Reads nested properties by calling public no-argument getters in turn along a dotted path.
 */
package com.zw.platform.util;

import org.apache.commons.lang3.StringUtils;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class Reflections {
    private Reflections() {
    }

    /**
     * 调用 Getter 方法(支持 a.b 多级属性)
     */
    public static Object invokeGetter(Object obj, String propertyName) {
        Object object = obj;
        for (String name : StringUtils.split(propertyName, ".")) {
            // A null partway stops the walk: for "a.b", a null getA() returns null without calling
            // getB().
            if (object == null) {
                return null;
            }
            object = invokeMethod(object, "get" + StringUtils.capitalize(name));
        }
        return object;
    }

    private static Object invokeMethod(Object obj, String methodName) {
        try {
            // getMethod finds public methods only, and the name is built as get plus the
            // capitalised part, so an isX getter or a missing method ends in
            // IllegalArgumentException.
            Method method = obj.getClass().getMethod(methodName);
            return method.invoke(obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("无法调用方法: " + methodName, e);
        }
    }
}
