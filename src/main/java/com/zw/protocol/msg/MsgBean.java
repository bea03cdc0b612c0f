package com.zw.protocol.msg;

/**
 * 与协议端传送的消息
 */
public interface MsgBean {
}
