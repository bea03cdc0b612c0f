/*
 * Drives the people-on-leave flow through the STOMP broker: frames go into clientInboundChannel as
 * if from two WebSocket sessions, a leave starting two seconds ahead is inserted, and the daily
 * job is run so the timer fires. A collector on clientOutboundChannel captures the MESSAGE frames
 * for the ws-leave sessions, and the test checks each push together with the zw_m_people_on_leave
 * and zw_m_people_leave rows. The second test schedules a listen on the timer directly and removes
 * it before it is due.
 */
package com.zw.talkback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.task.PeopleOnLeaveListenJob;
import com.zw.talkback.common.PeopleOnLeaveWheelTimer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.MessageBuilder;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * 人员离岗：当天定时器在离岗开始/结束时改写离岗状态，并只推送给订阅了该人员的 STOMP 会话
 */
class PeopleOnLeaveTest extends BaseTest {

    @Autowired
    @Qualifier("clientInboundChannel")
    private SubscribableChannel clientInboundChannel;

    @Autowired
    @Qualifier("clientOutboundChannel")
    private SubscribableChannel clientOutboundChannel;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private PeopleOnLeaveListenJob job;

    @Autowired
    private PeopleOnLeaveWheelTimer timer;

    @AfterEach
    void clean() {
        // The tb-p prefix covers every person id used here, including tb-p3, which the timer test
        // would write if the listen fired.
        jdbcTemplate.update("DELETE FROM zw_m_people_leave WHERE people_id LIKE 'tb-p%'");
        jdbcTemplate.update("DELETE FROM zw_m_people_on_leave WHERE people_id LIKE 'tb-p%'");
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of("tb-p1"));
    }

    /**
     * Sends a bodiless frame for the given session with an empty session-attributes map. It is
     * used for CONNECT and DISCONNECT.
     */
    private void frame(StompCommand command, String sessionId) {
        StompHeaderAccessor accessor = StompHeaderAccessor.create(command);
        accessor.setSessionId(sessionId);
        accessor.setSessionAttributes(new HashMap<>());
        clientInboundChannel.send(MessageBuilder.createMessage(new byte[0], accessor.getMessageHeaders()));
    }

    /**
     * Registers the session, subscribes it to the per-user leave destination, and then tells the
     * app which person id it follows through the same SEND helper TalkBackWsTest uses.
     */
    private void subscribe(String sessionId, String peopleId) {
        frame(StompCommand.CONNECT, sessionId);
        StompHeaderAccessor accessor = StompHeaderAccessor.create(StompCommand.SUBSCRIBE);
        accessor.setSessionId(sessionId);
        accessor.setSubscriptionId("sub-0");
        accessor.setDestination("/user/topic/people/leave");
        accessor.setSessionAttributes(new HashMap<>());
        clientInboundChannel.send(MessageBuilder.createMessage(new byte[0], accessor.getMessageHeaders()));
        TalkBackWsTest.send(clientInboundChannel, sessionId, "/app/people/leave",
            "{\"data\":[\"" + peopleId + "\"]}");
    }

    /**
     * True while at least one on-leave row exists for the person.
     */
    private boolean onLeave(String peopleId) {
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zw_m_people_on_leave WHERE people_id = ?",
            Integer.class, peopleId) > 0;
    }

    @Test
    void todayLeaveStartsAndEndsWithPushes() throws Exception {
        // The push reads the person's name from this hash, which is why pUserName is asserted
        // below.
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of("tb-p1"), Collections.singletonMap("name", "张三"));
        subscribe("ws-leave-a", "tb-p1");
        // ws-leave-b follows tb-p2, which has no leave row, so it must never receive a push.
        subscribe("ws-leave-b", "tb-p2");
        LocalDateTime now = LocalDateTime.now();
        // The leave starts 2 seconds after now and ends 4 seconds after now, so both timer firings
        // fall inside the polling windows below.
        jdbcTemplate.update("INSERT INTO zw_m_people_leave (people_id, leave_start_time, leave_end_time) "
            + "VALUES ('tb-p1', ?, ?)", now.plusSeconds(2), now.plusSeconds(4));
        BlockingQueue<Message<?>> pushed = new LinkedBlockingQueue<>();
        MessageHandler collector = m -> {
            String session = SimpMessageHeaderAccessor.getSessionId(m.getHeaders());
            // Only MESSAGE frames for the ws-leave sessions are queued. Other outbound frames and
            // other tests' sessions are ignored.
            if (session != null && session.startsWith("ws-leave")
                && SimpMessageType.MESSAGE == SimpMessageHeaderAccessor.getMessageType(m.getHeaders())) {
                pushed.add(m);
            }
        };
        clientOutboundChannel.subscribe(collector);
        try {
            // The inbound channel handles frames asynchronously, so the pause lets the
            // subscriptions register before the job schedules the timers.
            Thread.sleep(300);
            job.executeInitTodayLeaveListen();

            // The start is due about 2 seconds after insertion, well inside the 5-second wait.
            Message<?> start = pushed.poll(5, TimeUnit.SECONDS);
            assertThat(start).isNotNull();
            assertThat(SimpMessageHeaderAccessor.getSessionId(start.getHeaders())).isEqualTo("ws-leave-a");
            JSONObject startBody = JSON.parseObject(new String((byte[]) start.getPayload(), StandardCharsets.UTF_8));
            assertThat(startBody.getString("monitorId")).isEqualTo("tb-p1");
            assertThat(startBody.getString("pUserName")).isEqualTo("张三");
            // leaveState is 1 at the start push and 0 at the end push, and the on-leave row exists
            // only between the two.
            assertThat(startBody.getIntValue("leaveState")).isEqualTo(1);
            assertThat(onLeave("tb-p1")).isTrue();

            Message<?> end = pushed.poll(5, TimeUnit.SECONDS);
            assertThat(end).isNotNull();
            assertThat(SimpMessageHeaderAccessor.getSessionId(end.getHeaders())).isEqualTo("ws-leave-a");
            JSONObject endBody = JSON.parseObject(new String((byte[]) end.getPayload(), StandardCharsets.UTF_8));
            assertThat(endBody.getIntValue("leaveState")).isZero();
            assertThat(onLeave("tb-p1")).isFalse();
            // Ending the leave also records actual_end_time on the leave row.
            assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zw_m_people_leave "
                + "WHERE people_id = 'tb-p1' AND actual_end_time IS NOT NULL", Integer.class)).isEqualTo(1);
            // No third push may arrive within a second: ws-leave-b gets nothing, and ws-leave-a
            // gets no duplicate.
            assertThat(pushed.poll(1, TimeUnit.SECONDS)).isNull();
        } finally {
            // The collector is removed first, so the cleanup frames below are not captured. The
            // sessions then unsubscribe and disconnect.
            clientOutboundChannel.unsubscribe(collector);
            TalkBackWsTest.send(clientInboundChannel, "ws-leave-a", "/app/people/leave/unsubscribe",
                "{\"data\":[\"tb-p1\"]}");
            TalkBackWsTest.send(clientInboundChannel, "ws-leave-b", "/app/people/leave/unsubscribe",
                "{\"data\":[\"tb-p2\"]}");
            frame(StompCommand.DISCONNECT, "ws-leave-a");
            frame(StompCommand.DISCONNECT, "ws-leave-b");
        }
    }

    @Test
    void removedListenNeverFires() throws InterruptedException {
        LocalDateTime now = LocalDateTime.now();
        // Start is 2 seconds ahead and end is an hour ahead, and the listen is removed at once.
        timer.addPeopleLeaveStartListen("tb-p3", -1L, now.plusSeconds(2), now.plusHours(1));
        timer.removePeopleLeaveListen("tb-p3");
        // Waits past the 2-second start, so a listen that was not cancelled would already have
        // written an on-leave row.
        Thread.sleep(3000);
        assertThat(onLeave("tb-p3")).isFalse();
    }
}
