/*
 * Spring application event that carries the BindDTO of a newly added monitor-to-terminal binding
 * to listeners. The publisher passes itself as the source.
 */
package com.zw.platform.basic.event;

import com.zw.platform.basic.dto.BindDTO;
import org.springframework.context.ApplicationEvent;

/**
 * 信息配置(监控对象与终端绑定)新增事件
 */
public class ConfigAddEvent extends ApplicationEvent {

    private final BindDTO bindDTO;

    public ConfigAddEvent(Object source, BindDTO bindDTO) {
        super(source);
        this.bindDTO = bindDTO;
    }

    public BindDTO getBindDTO() {
        return bindDTO;
    }
}
