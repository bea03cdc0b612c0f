/*
 * Process-wide singleton holding pending reply subscriptions in a ConcurrentHashMap shared across
 * threads.
 */
package com.zw.platform.push.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 等待终端应答的订阅, key 设备id_流水号
 */
public final class SubscibeInfoCache {

    private static final SubscibeInfoCache INSTANCE = new SubscibeInfoCache();

    private final Map<String, SubscibeInfo> table = new ConcurrentHashMap<>();

    private SubscibeInfoCache() {
    }

    public static SubscibeInfoCache getInstance() {
        return INSTANCE;
    }

    public void putTable(SubscibeInfo info) {
        // Key joins device id and serial with an underscore, so device d1 and serial 7 give d1_7;
        // a repeated pair replaces the earlier entry.
        table.put(info.getDeviceId() + "_" + info.getMsgSNAck(), info);
    }
}
