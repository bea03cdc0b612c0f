/*
 * Holds the 808 header fields: message id, terminal phone number, serial number and communication
 * type.
 */
package com.zw.protocol.msg.t808;

import lombok.Data;

/**
 * 808消息头
 */
@Data
public class T808MsgHead {

    private Integer msgID;

    /**
     * 终端手机号
     */
    private String mobile;

    /**
     * 消息流水号
     */
    private Integer msgSN;

    /**
     * 终端通讯类型
     */
    private String deviceType;
}
