/*
 * Base for starting the connection to the protocol side. ServerComponent fills these fields
 * through the setters before it calls run.
 */
package com.zw.protocol.netty;

import com.zw.platform.domain.netty.ServerParamList;
import com.zw.protocol.handler.MessageDispatcher;

import lombok.Setter;

/**
 * 与协议端连接的启动
 */
@Setter
public abstract class ServerStart {

    /**
     * 协议端连接参数
     */
    protected ServerParamList applicationEntity;

    /**
     * The id this client sends to identify itself to the protocol side.
     */
    protected String clientId;

    /**
     * 收到的消息交由其处理
     */
    protected MessageDispatcher messageHandler;

    public abstract void run();

    public abstract void close();
}
