/*
 * A no-argument action that, unlike Runnable, may throw checked exceptions.
 */
package com.zw.talkback.util.common;

/**
 * 无返回值的执行函数
 */
@FunctionalInterface
public interface ExecuteFunction {
    void execute() throws Exception;
}
