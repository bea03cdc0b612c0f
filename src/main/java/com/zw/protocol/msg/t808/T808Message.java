/*
 * Pairs an 808 message head with its body.
 */
package com.zw.protocol.msg.t808;

import lombok.Data;

/**
 * 808消息
 */
@Data
public class T808Message {

    private T808MsgHead msgHead;

    private T808MsgBody msgBody;
}
