/*
 * Hands out a message serial number for each monitor id, from a per-id counter that is created on
 * first use and kept for the life of the process. Numbers run from 1 to 65535 and then start again
 * at 1.
 */
package com.zw.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下发给终端的消息流水号, 每个监控对象单独递增(1~65535循环)
 */
public final class DeviceHelper {

    private static final Map<String, AtomicInteger> SERIAL_NUMBERS = new ConcurrentHashMap<>();

    private DeviceHelper() {
    }

    public static int serialNumber(String monitorId) {
        int next = SERIAL_NUMBERS.computeIfAbsent(monitorId, id -> new AtomicInteger()).incrementAndGet();
        // Maps the 1-based count into 1 to 65535. For example, count 65535 gives 65535, and 65536
        // gives 1.
        return (next - 1) % 65535 + 1;
    }
}
