/*
 * Wires one STOMP endpoint to Spring's in-memory broker; no external relay is set up, so
 * subscriptions exist only inside this application.
 */
package com.zw.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * STOMP over WebSocket：端点 /vehicle(SockJS；原生 WebSocket 为 /vehicle/websocket; 只接受本站页面)，客户端发送前缀 /app，服务端推送经 /topic 代理，
 * 会话/用户专属推送经 /user 前缀
 */
@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // SockJS transport paths look like /vehicle/{server}/{session}/xhr_send, the patterns
        // SecurityConfig exempts from CSRF.
        registry.addEndpoint("/vehicle").withSockJS();
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        registry.enableSimpleBroker("/topic");
        // Frames sent to /app/... go to message-mapped handler methods, not straight to the
        // broker.
        registry.setApplicationDestinationPrefixes("/app");
        registry.setUserDestinationPrefix("/user");
    }
}
