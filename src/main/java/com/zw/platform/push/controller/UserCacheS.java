/*
 * Eager singleton with no state of its own; getInstance returns the one instance.
 */
package com.zw.platform.push.controller;

/**
 * 状态推送缓存(单例)
 */
public final class UserCacheS {

    private static final UserCacheS INSTANCE = new UserCacheS();

    private UserCacheS() {
    }

    public static UserCacheS getInstance() {
        return INSTANCE;
    }
}
