/*
 * Eager singleton with no state of its own; getInstance returns the one instance.
 */
package com.zw.platform.push.controller;

/**
 * 报警推送缓存(单例)
 */
public final class UserCacheA {

    private static final UserCacheA INSTANCE = new UserCacheA();

    private UserCacheA() {
    }

    public static UserCacheA getInstance() {
        return INSTANCE;
    }
}
