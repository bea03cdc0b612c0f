/*
 * Pairs an 809 message head with a body of untyped Object.
 */
package com.zw.protocol.msg.t809;

import lombok.Data;

/**
 * 809消息
 */
@Data
public class T809Message {

    private T809MsgHead msgHead;

    private Object msgBody;
}
