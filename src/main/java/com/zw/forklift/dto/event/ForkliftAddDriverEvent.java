/*
 * Spring application event carrying a new driver's name, identity card number and the monitor ID
 * of the forklift being enrolled. All three values are final and set only through the constructor,
 * and ApplicationEvent keeps the object passed in as the event's source.
 */
package com.zw.forklift.dto.event;

import org.springframework.context.ApplicationEvent;

/**
 * <p>
 * 生成添加员工事件消息
 *
 */
public class ForkliftAddDriverEvent extends ApplicationEvent {

    /** 司机姓名 */
    private final String name;

    /** 身份证号 */
    private final String identityCard;

    /** 被录入的叉车的监控对象ID */
    private final String monitorId;

    public ForkliftAddDriverEvent(Object source, String name, String identityCard, String monitorId) {
        super(source);
        this.name = name;
        this.identityCard = identityCard;
        this.monitorId = monitorId;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getMonitorId() {
        return monitorId;
    }
}
