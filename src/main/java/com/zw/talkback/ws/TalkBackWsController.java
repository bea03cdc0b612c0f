/*
 * Handles STOMP messages that subscribe a websocket session to leave and work-status updates for a
 * list of people, or cancel that subscription. Each message carries the session id in the
 * simpSessionId header and a JSON body whose data field is a list of people ids. The ids are
 * stored in, or removed from, the shared TalkBackWsSessionManager singleton. A session disconnect
 * event drops everything stored for that session.
 */
package com.zw.talkback.ws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zw.ws.entity.common.ClientWebSocketRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.handler.annotation.Header;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Controller;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;

@Controller
public class TalkBackWsController {
    private static final Logger logger = LoggerFactory.getLogger(TalkBackWsController.class);

    /**
     * 订阅人员请假/工作状态接口
     *
     * @param sessionId
     * @param msg
     */
    @MessageMapping("/people/leave")
    public void subscribePeopleLeave(@Header("simpSessionId") String sessionId, String msg) {

        try {
            // The TypeReference keeps the generic type, so data is parsed as a list of strings
            // rather than as raw JSON.
            ClientWebSocketRequest<List<String>> clientWebSocketRequest = JSON.parseObject(msg,
                    new TypeReference<ClientWebSocketRequest<List<String>>>() {
                    });
            // A body with missing or empty data changes nothing.
            if (CollectionUtils.isEmpty(clientWebSocketRequest.getData())) {
                return;
            }

            //避免传入重复 请假状态推送重复
            Set<String> peopleIds = new HashSet<>(clientWebSocketRequest.getData());
            TalkBackWsSessionManager.INSTANCE.addSubscription(sessionId, peopleIds);

        } catch (Exception e) {
            // Parse and manager errors are only logged; nothing is rethrown to the messaging
            // framework.
            logger.error("订阅人员请假/工作状态异常", e);
        }
    }

    /**
     * 取消订阅人员请假/工作状态接口
     *
     * @param sessionId
     * @param msg
     */
    @MessageMapping("/people/leave/unsubscribe")
    public void unsubscribePeopleLeave(@Header("simpSessionId") String sessionId, String msg) {

        try {
            ClientWebSocketRequest<List<String>> clientWebSocketRequest = JSON.parseObject(msg,
                    new TypeReference<ClientWebSocketRequest<List<String>>>() {
                    });

            if (CollectionUtils.isEmpty(clientWebSocketRequest.getData())) {
                return;
            }

            //避免传入重复 请假状态推送重复
            Set<String> peopleIds = new HashSet<>(clientWebSocketRequest.getData());
            // Only the listed ids are removed, and any other ids the session subscribed to stay in
            // place.
            TalkBackWsSessionManager.INSTANCE.unsubscribe(sessionId, peopleIds);

        } catch (Exception e) {
            logger.error("取消订阅人员请假/工作状态异常", e);
        }
    }

    @EventListener
    public void sessionDisconnect(SessionDisconnectEvent event) {
        // Spring publishes this event when a websocket session closes, so the closed session's id
        // is cleared from the manager.
        TalkBackWsSessionManager.INSTANCE.unsubscribeBySession(event.getSessionId());
    }
}
