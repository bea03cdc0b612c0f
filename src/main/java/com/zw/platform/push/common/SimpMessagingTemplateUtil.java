/*
 * Sends a payload to one WebSocket session through Spring's messaging template.
 */
package com.zw.platform.push.common;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Component;

/**
 * 向指定 STOMP 会话推送消息(客户端订阅 /user + destination)
 */
@Component
public class SimpMessagingTemplateUtil {

    @Autowired
    private SimpMessagingTemplate simpMessagingTemplate;

    /**
     * Targets a session, not a logged-in user: the session id serves as both user name and header,
     * so Spring's user destination resolution routes only to that session.
     */
    public void sendToSession(String destination, String sessionId, String payload) {
        SimpMessageHeaderAccessor accessor = SimpMessageHeaderAccessor.create(SimpMessageType.MESSAGE);
        accessor.setSessionId(sessionId);
        // Leaves the headers mutable so the template can add its own before sending.
        accessor.setLeaveMutable(true);
        simpMessagingTemplate.convertAndSendToUser(sessionId, destination, payload, accessor.getMessageHeaders());
    }
}
