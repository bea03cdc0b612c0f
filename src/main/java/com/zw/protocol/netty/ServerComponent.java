/*
 * Once the application is ready, creates a single client to the protocol side and gives it the
 * connection settings, client id and message dispatcher before starting it. On shutdown, it closes
 * that client.
 */
package com.zw.protocol.netty;

import com.zw.platform.domain.netty.ServerParamList;
import com.zw.protocol.handler.MessageDispatcher;
import com.zw.protocol.netty.client.server.WebClientStart;

import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 程序启动后连接协议端(接入服务器), 停止时关闭连接
 */
@Component
public class ServerComponent {

    @Autowired
    private ServerParamList serverParamList;

    @Autowired
    private MessageDispatcher messageDispatcher;

    private WebClientStart webClientStart;

    @EventListener(ApplicationReadyEvent.class)
    public synchronized void start() {
        // The synchronized null check means only the first call starts a client, even if the event
        // fires again.
        if (webClientStart != null) {
            return;
        }
        webClientStart = new WebClientStart();
        // All three settings are given before run, which reads them when it connects.
        webClientStart.setApplicationEntity(serverParamList);
        webClientStart.setClientId(serverParamList.getClientId());
        webClientStart.setMessageHandler(messageDispatcher);
        webClientStart.run();
    }

    @PreDestroy
    public synchronized void close() {
        // Calling close before start, or when start never ran, does nothing.
        if (webClientStart != null) {
            webClientStart.close();
        }
    }
}
