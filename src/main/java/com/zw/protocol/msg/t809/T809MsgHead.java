/*
 * Holds the 809 header fields: serial number, message id, access code, upper platform address,
 * protocol type and handling id.
 */
package com.zw.protocol.msg.t809;

import lombok.Data;

/**
 * 809消息头
 */
@Data
public class T809MsgHead {

    private Integer msgSn;

    private Integer msgID;

    /**
     * 下级平台接入码
     */
    private Integer msgGNSSCenterId;

    /**
     * 上级平台ip
     */
    private String serverIp;

    /**
     * 809协议类型
     */
    private Integer protocolType;

    /**
     * 平台处理的消息id
     */
    private String handleId;
}
