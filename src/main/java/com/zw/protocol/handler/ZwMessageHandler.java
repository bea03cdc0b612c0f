package com.zw.protocol.handler;

import com.zw.protocol.msg.Message;

/**
 * netty 消息处理器
 *
 */
public interface ZwMessageHandler {

    /**
     * 消息处理
     *
     */
    void handle(Message message);
}
