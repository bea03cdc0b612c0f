/*
 * Tracks a 15-second wait for each driver-monitor binding's fingerprint download result, using a
 * Netty HashedWheelTimer. addAckListener starts a wait. When a device result arrives, the handler
 * calls containsTimeOut and then cancelTimeOut. If the wait expires, the task stores failure
 * result 1 for the binding, pushes a control 3 failure to the monitor's WebSocket sessions and
 * removes the map entry.
 */
package com.zw.forklift.common;

import com.alibaba.fastjson.JSONObject;
import com.zw.forklift.service.ForkliftDriverVehService;
import com.zw.forklift.ws.FingerprintWsSessionManager;
import com.zw.platform.push.common.SimpMessagingTemplateUtil;

import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 叉车企业-监控对象指纹下载应答时间轮
 */
@Component
public class ForkliftLoadAckWheelTimer {
    private final HashedWheelTimer timingWheel = new HashedWheelTimer();
    /**
     * Maps a binding id to its pending Timeout; an entry means a device result is still expected.
     */
    private final Map<Long, Timeout> downLoadResultAckMap = new ConcurrentHashMap<>(16);
    @Autowired
    private ForkliftDriverVehService vehService;
    @Autowired
    private SimpMessagingTemplateUtil simpMessagingTemplateUtil;

    /**
     * 下载结果-失败
     */
    private static final int DOWN_LOAD_ACK_FAIL = 1;

    /**
     * 添加监听器, 15秒内未收到应答则按下载失败处理
     */
    public void addAckListener(Long boundId, Long driverId, String monitorId) {
        // Cancelling any earlier wait first keeps at most one pending timeout per binding when a
        // new download starts before the last one is answered.
        cancelTimeOut(boundId);
        Timeout timeout = timingWheel.newTimeout(task -> {
            if (task.isCancelled()) {
                return;
            }
            // 超时了， 则需要通知前端
            vehService.updateDevDownloadFpResult(boundId, DOWN_LOAD_ACK_FAIL);
            sendWebSocketMsg(monitorId, driverId);
            // After removal, a late device result finds no entry and the handler ignores it.
            downLoadResultAckMap.remove(boundId);
        }, 15, TimeUnit.SECONDS);
        downLoadResultAckMap.put(boundId, timeout);
    }

    /**
     * 校验应答是否仍在等待(未超时)
     */
    public boolean containsTimeOut(Long boundId) {
        return downLoadResultAckMap.containsKey(boundId);
    }

    /**
     * 取消超时时间判断。 收到终端应答时执行
     */
    public void cancelTimeOut(Long boundId) {
        // An id with no entry is a no-op; otherwise the entry is removed and its task is
        // cancelled.
        Timeout timeout = downLoadResultAckMap.remove(boundId);
        if (timeout != null) {
            timeout.cancel();
        }
    }

    private void sendWebSocketMsg(String monitorId, Long driverId) {
        Set<String> sessions = FingerprintWsSessionManager.INSTANCE.getSessions(monitorId);
        JSONObject msg = new JSONObject();
        msg.put("monitorId", monitorId);
        // Control 3 matches the handler's download control, so clients read a timeout the same way
        // as a device-reported failure.
        msg.put("control", 3);
        msg.put("driverId", driverId);
        msg.put("result", DOWN_LOAD_ACK_FAIL);

        sessions.forEach(user -> simpMessagingTemplateUtil.sendToSession(
            ForkliftDeviceUpMsgHandler.WEBSOCKET_UPLOAD_STATUS, user, msg.toJSONString()));
    }
}
