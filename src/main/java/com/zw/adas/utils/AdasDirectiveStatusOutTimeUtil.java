/*
 * Tracks video-inspection commands awaiting a terminal reply in a static Caffeine cache keyed by
 * monitor id and serial number. Entries expire 60 seconds after they are written. An expiry calls
 * back into the Spring bean, which sets status 1 and saves it through SendHelper. The handler can
 * also be called directly with a null cause, which keeps the status already on the data.
 */
package com.zw.adas.utils;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.RemovalCause;
import com.github.benmanes.caffeine.cache.Scheduler;
import com.zw.lkyw.domain.VideoInspectionData;
import com.zw.platform.util.SendHelper;

import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 下发指令的应答超时: 视频巡检指令以 监控对象id_流水号 缓存, 终端应答或超时后记录下发状态
 */
@Component
public class AdasDirectiveStatusOutTimeUtil {

    /**
     * Set in init so the static cache listener can reach the injected SendHelper; expiries before
     * startup finishes are not recorded.
     */
    private static AdasDirectiveStatusOutTimeUtil instance;

    private static final Cache<String, VideoInspectionData> VIDEO_INSPECTION = Caffeine.newBuilder()
        .expireAfterWrite(60, TimeUnit.SECONDS)
        .scheduler(Scheduler.systemScheduler())
        .removalListener((String key, VideoInspectionData data, RemovalCause cause) -> {
            // Only expiry is handled; an explicit invalidate or a replacing put records nothing.
            if (cause == RemovalCause.EXPIRED && instance != null) {
                instance.videoInspectionHandler(cause, data);
            }
        }).build();

    @Autowired
    private SendHelper sendHelper;

    @PostConstruct
    void init() {
        instance = this;
    }

    public static void putVideoInspection(String key, VideoInspectionData data) {
        VIDEO_INSPECTION.put(key, data);
    }

    public static boolean isContainVideoInspection(String key) {
        return VIDEO_INSPECTION.getIfPresent(key) != null;
    }

    public static VideoInspectionData getVideoInspection(String key) {
        return VIDEO_INSPECTION.getIfPresent(key);
    }

    public static void removeVideoInspection(String key) {
        VIDEO_INSPECTION.invalidate(key);
    }

    /**
     * 记录视频巡检指令的下发状态; 超时移出缓存的记为终端未应答
     *
     * @param cause 移出缓存的原因(终端应答时为null)
     */
    public void videoInspectionHandler(RemovalCause cause, VideoInspectionData data) {
        if (cause == RemovalCause.EXPIRED) {
            data.setStatus(1);
        }
        String paramId = sendHelper.updateParameterStatus(data.getParamId(), data.getMsgSn(), data.getStatus(),
            data.getMonitorId(), data.getParameterType(), data.getParameterName());
        // The parameter id returned by SendHelper is written back onto the data object.
        data.setParamId(paramId);
    }
}
