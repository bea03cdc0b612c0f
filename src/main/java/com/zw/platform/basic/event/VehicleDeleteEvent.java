/*
 * Spring application event listing the ids of deleted vehicles. The collection is kept as passed.
 */
package com.zw.platform.basic.event;

import java.util.Collection;

import org.springframework.context.ApplicationEvent;

/**
 * 车辆删除事件
 */
public class VehicleDeleteEvent extends ApplicationEvent {

    /**
     * 被删除的车辆id
     */
    private final Collection<String> ids;

    public VehicleDeleteEvent(Object source, Collection<String> ids) {
        super(source);
        this.ids = ids;
    }

    public Collection<String> getIds() {
        return ids;
    }
}
