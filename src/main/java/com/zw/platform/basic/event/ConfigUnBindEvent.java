/*
 * Spring application event listing the monitoring objects whose configuration was unbound, with an
 * operation label listeners can check. The collection is stored as the publisher passed it,
 * without a copy.
 */
package com.zw.platform.basic.event;

import com.zw.platform.basic.dto.MonitorBaseDTO;

import java.util.Collection;

import org.springframework.context.ApplicationEvent;

/**
 * 信息配置解绑事件
 */
public class ConfigUnBindEvent extends ApplicationEvent {

    /**
     * 解绑的监控对象
     */
    private final Collection<? extends MonitorBaseDTO> unbindList;

    /**
     * 操作类型, 如 unbind
     */
    private final String operation;

    public ConfigUnBindEvent(Object source, Collection<? extends MonitorBaseDTO> unbindList, String operation) {
        super(source);
        this.unbindList = unbindList;
        this.operation = operation;
    }

    public Collection<? extends MonitorBaseDTO> getUnbindList() {
        return unbindList;
    }

    public String getOperation() {
        return operation;
    }
}
