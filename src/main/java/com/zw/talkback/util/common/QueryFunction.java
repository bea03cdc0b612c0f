/*
 * A no-argument supplier of T that, unlike Supplier, may throw checked exceptions.
 */
package com.zw.talkback.util.common;

/**
 * 有返回值的执行函数
 */
@FunctionalInterface
public interface QueryFunction<T> {
    T execute() throws Exception;
}
