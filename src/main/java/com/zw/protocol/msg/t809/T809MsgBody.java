package com.zw.protocol.msg.t809;

/**
 * 809消息体
 */
public interface T809MsgBody {
}
