/*
 * Checks how TalkBackWsSessionManager tracks which STOMP sessions follow which person ids. SEND
 * frames go to /app/people/leave and /app/people/leave/unsubscribe through clientInboundChannel,
 * and a published SessionDisconnectEvent drops a closed session. Because inbound frames are
 * processed asynchronously, the state after each SEND is checked with eventually(). The send() and
 * eventually() helpers are static so that PeopleOnLeaveTest can reuse them.
 */
package com.zw.talkback;

import com.zw.BaseTest;
import com.zw.talkback.ws.TalkBackWsSessionManager;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * 人员请假状态的 STOMP 订阅与取消订阅(消息经 clientInboundChannel 进入，如同来自 WebSocket 会话)
 */
class TalkBackWsTest extends BaseTest {

    @Autowired
    @Qualifier("clientInboundChannel")
    private MessageChannel clientInboundChannel;

    @Autowired
    private ApplicationEventPublisher publisher;

    /** 入站通道异步处理：轮询断言，至多 5 秒 */
    static void eventually(Runnable assertion) throws InterruptedException {
        // Runs the assertion up to 51 times with 100 ms between attempts, about 5 seconds in all.
        // The last AssertionError is rethrown once i reaches 50.
        for (int i = 0; ; i++) {
            try {
                assertion.run();
                return;
            } catch (AssertionError e) {
                if (i >= 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Builds a SEND frame whose body is the UTF-8 JSON text. setLeaveMutable keeps the headers
     * changeable after the message is built, so later handlers can still add to them.
     */
    static void send(MessageChannel channel, String sessionId, String destination, String body) {
        StompHeaderAccessor accessor = StompHeaderAccessor.create(StompCommand.SEND);
        accessor.setSessionId(sessionId);
        accessor.setDestination(destination);
        accessor.setSessionAttributes(new HashMap<>());
        accessor.setLeaveMutable(true);
        channel.send(MessageBuilder.createMessage(body.getBytes(StandardCharsets.UTF_8), accessor.getMessageHeaders()));
    }

    @Test
    void subscribeThenUnsubscribe() throws InterruptedException {
        send(clientInboundChannel, "ws-a", "/app/people/leave", "{\"data\":[\"p-1\",\"p-2\"]}");
        send(clientInboundChannel, "ws-b", "/app/people/leave", "{\"data\":[\"p-2\"]}");
        // Two sessions follow p-2 and only ws-a follows p-1, so the later steps can show that
        // unsubscribing and disconnecting affect only the targeted session.
        eventually(() -> assertThat(TalkBackWsSessionManager.INSTANCE.getSessions("p-2"))
            .containsExactlyInAnyOrder("ws-a", "ws-b"));
        send(clientInboundChannel, "ws-a", "/app/people/leave/unsubscribe", "{\"data\":[\"p-2\"]}");
        eventually(() -> assertThat(TalkBackWsSessionManager.INSTANCE.getSessions("p-2"))
            .containsExactly("ws-b"));
        // Unsubscribing ws-a from p-2 must leave its p-1 subscription in place.
        assertThat(TalkBackWsSessionManager.INSTANCE.getSessions("p-1")).containsExactly("ws-a");
        // 会话断开后不再保留其订阅
        StompHeaderAccessor disconnect = StompHeaderAccessor.create(StompCommand.DISCONNECT);
        disconnect.setSessionId("ws-a");
        // Publishing the event directly stands for the socket closing, without any real WebSocket
        // session.
        publisher.publishEvent(new SessionDisconnectEvent(this,
            MessageBuilder.createMessage(new byte[0], disconnect.getMessageHeaders()), "ws-a", CloseStatus.NORMAL));
        // Asserted immediately rather than polled, so this relies on the listener running within
        // publishEvent.
        assertThat(TalkBackWsSessionManager.INSTANCE.getSessions("p-1")).isEmpty();
        send(clientInboundChannel, "ws-b", "/app/people/leave/unsubscribe", "{\"data\":[\"p-2\"]}");
        // Once its last follower unsubscribes, p-2 reports no sessions at all.
        eventually(() -> assertThat(TalkBackWsSessionManager.INSTANCE.getSessions("p-2")).isEmpty());
    }
}
