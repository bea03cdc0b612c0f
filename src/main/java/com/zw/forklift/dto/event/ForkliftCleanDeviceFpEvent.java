/*
 * Spring application event naming the set of monitor IDs whose device fingerprints are to be
 * cleared.
 */
package com.zw.forklift.dto.event;

import java.util.Set;

import org.springframework.context.ApplicationEvent;

/**
 * <p>
 * 生成清空设备指纹事件消息
 *
 */
public class ForkliftCleanDeviceFpEvent extends ApplicationEvent {

    /** 目标监控对象Id */
    private final Set<String> targetMonitorId;

    public ForkliftCleanDeviceFpEvent(Object source, Set<String> targetMonitorId) {
        super(source);
        // Keeps the caller's set itself, so later changes to it show through the getter.
        this.targetMonitorId = targetMonitorId;
    }

    public Set<String> getTargetMonitorId() {
        return targetMonitorId;
    }
}
