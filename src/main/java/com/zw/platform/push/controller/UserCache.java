/*
 * Static thread-safe map from a sent message's serial number to the user who sent it.
 */
package com.zw.platform.push.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下发消息流水号与发起下发的用户
 */
public final class UserCache {

    private static final Map<String, String> USERS = new ConcurrentHashMap<>();

    private UserCache() {
    }

    public static void put(String msgSn, String userName) {
        // A repeated serial overwrites the earlier user.
        USERS.put(msgSn, userName);
    }
}
