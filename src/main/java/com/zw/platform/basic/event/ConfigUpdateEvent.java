/*
 * Spring application event carrying both the new and the previous BindDTO of an edited binding, so
 * listeners can compare them.
 */
package com.zw.platform.basic.event;

import com.zw.platform.basic.dto.BindDTO;
import org.springframework.context.ApplicationEvent;

/**
 * 信息配置(监控对象与终端绑定)修改事件
 */
public class ConfigUpdateEvent extends ApplicationEvent {

    private final BindDTO curBindDTO;

    private final BindDTO oldBindDTO;

    /**
     * Current comes first and old second. Swapping them would invert what listeners see as the
     * change.
     */
    public ConfigUpdateEvent(Object source, BindDTO curBindDTO, BindDTO oldBindDTO) {
        super(source);
        this.curBindDTO = curBindDTO;
        this.oldBindDTO = oldBindDTO;
    }

    public BindDTO getCurBindDTO() {
        return curBindDTO;
    }

    public BindDTO getOldBindDTO() {
        return oldBindDTO;
    }
}
