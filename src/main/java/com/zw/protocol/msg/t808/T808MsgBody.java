package com.zw.protocol.msg.t808;

/**
 * 808消息体
 */
public interface T808MsgBody {
}
