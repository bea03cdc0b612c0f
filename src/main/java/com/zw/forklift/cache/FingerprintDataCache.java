/*
 * Holds partly assembled fingerprint packets per device in a Caffeine cache whose entries expire
 * 30 seconds after being written. All three methods build the key by appending the id to the SIM
 * number, so callers must pass the same pair.
 */
package com.zw.forklift.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.zw.forklift.dto.device.FingerprintPackData;

import java.util.concurrent.TimeUnit;

/**
 * 指纹分包数据缓存
 */
public class FingerprintDataCache {


    /**
     * key: 设备号(sim卡) + 指纹id，写入30秒后自动失效
     */
    private static final Cache<String, FingerprintPackData> monitorDriverFpPack = Caffeine.newBuilder()
            .expireAfterWrite(30, TimeUnit.SECONDS)
            .build();


    public static FingerprintPackData getPackData(String mobile, Integer id) {
        return monitorDriverFpPack.getIfPresent(mobile + id);
    }

    public static void addPackData(String mobile, Integer id, FingerprintPackData packData) {
        String key = mobile
                + id;
        // A put for an existing key replaces the entry and restarts its 30-second expiry.
        monitorDriverFpPack.put(key, packData);
    }

    public static void removePackData(String mobile, Integer id) {
        String key = mobile
                + id;
        monitorDriverFpPack.invalidate(key);
    }
}
