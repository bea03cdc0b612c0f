/*
 * Handles Spring messaging requests that add or remove vehicle ids in a websocket session's
 * fingerprint subscriptions. It also drops all of a session's subscriptions when that session
 * disconnects. Both message handlers parse the body as a ClientWebSocketRequest carrying a list of
 * vehicle ids. They then update the shared FingerprintWsSessionManager.INSTANCE under the session
 * id from the simpSessionId header.
 */
package com.zw.forklift.ws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zw.ws.entity.common.ClientWebSocketRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.handler.annotation.Header;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Controller;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;

/**
 * description: 指纹透传websocket请求
 */
@Controller
public class ForkliftWsController {
    private static final Logger logger = LoggerFactory.getLogger(ForkliftWsController.class);

    /**
     * 订阅更新车辆监控的指纹透传信息
     *
     * @param sessionId
     * @param msg
     */
    @MessageMapping("/fingerprint/vehicle")
    public void subVehicleFingerprint(@Header("simpSessionId") String sessionId, String msg) {
        // Any parse error is caught and only logged, so the client gets no error reply. This
        // includes a null data list, because new HashSet throws on null.
        try {
            ClientWebSocketRequest<List<String>> clientWebSocketRequest = JSON.parseObject(
                    msg, new TypeReference<ClientWebSocketRequest<List<String>>>() {
                    });
            // Duplicate ids in the list collapse into one entry before they are stored.
            Set<String> vehicleIds = new HashSet<>(clientWebSocketRequest.getData());
            FingerprintWsSessionManager.INSTANCE.addSubscription(sessionId, vehicleIds);
        } catch (Exception e) {
            logger.error("订阅监控对象指纹透传信息遇到错误", e);
        }
    }

    /**
     * 取消订阅车辆监控的指纹透传信息
     *
     * @param sessionId
     * @param msg
     */
    @MessageMapping("/fingerprint/vehicle/unsubscribe")
    public void unsubVehicleFingerprint(@Header("simpSessionId") String sessionId, String msg) {
        // As with subscribe, a bad body or null data is only logged.
        try {
            ClientWebSocketRequest<List<String>> clientWebSocketRequest = JSON.parseObject(
                    msg, new TypeReference<ClientWebSocketRequest<List<String>>>() {
                    });
            Set<String> vehicleIds = new HashSet<>(clientWebSocketRequest.getData());
            FingerprintWsSessionManager.INSTANCE.unsubscribe(sessionId, vehicleIds);
        } catch (Exception e) {
            logger.error("订阅监控对象指纹透传信息遇到错误", e);
        }
    }


    /**
     * 会话断开后清除其订阅
     */
    @EventListener
    public void onDisconnect(SessionDisconnectEvent event) {
        // Without this step, a closed session would stay in the map, and getSessions would keep
        // returning it for its vehicles.
        FingerprintWsSessionManager.INSTANCE.unsubscribeBySession(event.getSessionId());
    }
}
