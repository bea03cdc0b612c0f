/*
 * Describes a message: its category, message id, device, monitored object and 809 forwarding
 * platform.
 */
package com.zw.protocol.msg;

import lombok.Data;

/**
 * 消息描述: 消息类别、消息id、设备及监控对象, 809转发平台
 */
@Data
public class MsgDesc {

    /**
     * 消息类别: 1 808, 2 809
     */
    private Integer messageType;

    private Integer msgID;

    private String deviceId;

    private String monitorId;

    private String t809PlatId;

    /**
     * Copies field by field into a new object. Every field is an Integer or a String, so the copy
     * shares nothing that can be changed with the original.
     */
    public MsgDesc duplicate() {
        MsgDesc desc = new MsgDesc();
        desc.setMessageType(messageType);
        desc.setMsgID(msgID);
        desc.setDeviceId(deviceId);
        desc.setMonitorId(monitorId);
        desc.setT809PlatId(t809PlatId);
        return desc;
    }
}
