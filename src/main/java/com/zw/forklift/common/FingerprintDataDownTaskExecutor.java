/*
 * Sends driver fingerprint data to forklift devices in the background. Callers queue records
 * through sendFingerprintData, and one worker started after bean construction takes them from an
 * unbounded queue one at a time, in arrival order. Each record's bytes are split into packets of
 * at most 800 bytes. Each packet goes out as a 0x8900 message, and the next is sent only after the
 * device answers the previous one with result 0. The combined result is saved through the DAO and
 * pushed to the monitor's WebSocket sessions. On success the record is also registered with the
 * wheel timer that waits for the device's download result.
 */
package com.zw.forklift.common;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.DeviceHelper;
import com.zw.forklift.cache.CurrencyAnswerReplyWaiter;
import com.zw.forklift.domain.ForkliftDriverMonitorFpDO;
import com.zw.forklift.dto.device.ForkliftDeviceMsg;
import com.zw.forklift.dto.device.ForkliftSendFpMsg;
import com.zw.forklift.repository.ForkliftDriverMonitorDao;
import com.zw.forklift.ws.FingerprintWsSessionManager;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.push.common.SimpMessagingTemplateUtil;
import com.zw.platform.push.controller.SubscibeInfo;
import com.zw.platform.push.controller.SubscibeInfoCache;
import com.zw.platform.util.MsgUtil;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import com.zw.ws.entity.t808.oil.T808_0x8900;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

/**
 * 指纹数据下发任务
 */
@Component
public class FingerprintDataDownTaskExecutor {

    private final Logger logger = LoggerFactory.getLogger(FingerprintDataDownTaskExecutor.class);

    /**
     * 长时间运行的任务执行器
     */
    @Autowired
    private ThreadPoolTaskExecutor longTaskExecutor;

    /**
     * 指纹数据库数据库操作接口
     */
    @Autowired
    private ForkliftDriverMonitorDao driverMonitorDao;

    /**
     * WebSocket 消息发送辅助工具
     */
    @Autowired
    private SimpMessagingTemplateUtil simpMessagingTemplateUtil;

    /**
     * 叉车中间件指纹加载回复消息超时处理
     */
    @Autowired
    private ForkliftLoadAckWheelTimer loadAckWheelTimer;

    /**
     * 指纹数据队列
     */
    private final BlockingQueue<ForkliftDriverMonitorFpDO> fingerprintDataQueue = new LinkedBlockingQueue<>();

    /**
     * 添加需要下发的指纹数据
     *
     * @param fingerprintData 指纹数据
     */
    public void sendFingerprintData(ForkliftDriverMonitorFpDO fingerprintData) {
        // The queue has no capacity bound, so put does not wait for space. It fails only if the
        // calling thread is interrupted, in which case the error is logged and the record is not
        // queued.
        try {
            fingerprintDataQueue.put(fingerprintData);
        } catch (InterruptedException e) {
            logger.error("添加指纹数据下发队列异常", e);
        }
    }

    /**
     * 运行指纹数据下发任务
     */
    @PostConstruct
    public void startTasks() {
        sendFingerprintDataTask();
    }

    /**
     * 数据下发任务
     */
    private void sendFingerprintDataTask() {
        // This loop runs on one thread of the long-task executor, and take blocks while the queue
        // is empty.
        longTaskExecutor.execute(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    ForkliftDriverMonitorFpDO driverVehBound = fingerprintDataQueue.take();
                    executeMsgDown(driverVehBound);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag and leaving the loop is how the worker stops.
                    // Any other exception from one record is only logged below, and the next
                    // record is still taken.
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                    logger.error("终端指纹数据下发失败", e);
                }
            }
            logger.error("终端指纹数据下发任务被终止。。。");
        });
    }

    /**
     * 执行指纹数据分包下发
     *
     * @param driverVehBound 驾驶员下发指纹数据
     */
    private void executeMsgDown(ForkliftDriverMonitorFpDO driverVehBound) {
        // 获取绑定信息
        BindDTO bindDTO = VehicleUtil.getBindInfoByRedis(driverVehBound.getMonitorId());
        // Without bind info there is no SIM card or device to address, so the record is dropped
        // without saving a send result or notifying sessions.
        if (Objects.isNull(bindDTO)) {
            logger.info("下发驾驶员[{},{}]指纹数据失败, 监控对象不存在,监控对象id：{}", driverVehBound.getName(), driverVehBound.getIdentityCard(), driverVehBound.getMonitorId());
            return;
        }
        String simCardNumber = bindDTO.getSimCardNumber();
        String monitorId = bindDTO.getId();
        // 分包发送指纹数据
        List<ForkliftSendFpMsg> fpPackageInfo = subpackageData(driverVehBound);
        // sendResult stays 0 only if every packet is answered with result 0. A non-zero reply or a
        // failed wait ends the loop early.
        int sendResult = 0;
        for (ForkliftSendFpMsg pack : fpPackageInfo) {
            // 下发指纹数据
            int msgSN = sendFingerprintToDevice(monitorId, pack, bindDTO);
            logger.info("开始下发驾驶员[{},{}]指纹数据到 {}, 总数据包 {}, 当前包 {}, 流水号 {}", driverVehBound.getName(), driverVehBound.getIdentityCard(), bindDTO.getName(), fpPackageInfo.size(), pack.getPackageNo(), msgSN);
            // 下发 8900 指令后等待设备通用应答
            CompletableFuture<Integer> integerCompletableFuture = CurrencyAnswerReplyWaiter
                    .waitForReply(simCardNumber, msgSN);
            try {
                // Each packet waits up to 8 seconds for the general reply matching this SIM card
                // and serial number before the next is sent. A three-packet record can therefore
                // hold the single worker for up to 24 seconds.
                Integer result = integerCompletableFuture.get(8, TimeUnit.SECONDS);
                // Math.max keeps the highest reply code seen. Since the loop stops at the first
                // non-zero code, the value ends as either 0 or that code.
                sendResult = Math.max(result, sendResult);
                if (!Objects.equals(result, 0)) {
                    // 发送失败状态
                    break;
                }
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                // On timeout, interruption or a failed future, the waiter is cancelled without
                // interrupting and the record is counted as failed with result 1.
                integerCompletableFuture.cancel(false);
                if (e instanceof InterruptedException) {
                    // The restored flag lets the worker loop exit once this record's result has
                    // been saved and pushed.
                    Thread.currentThread().interrupt();
                }
                sendResult = 1;
                // 发送失败状态
                break;
            }
        }
        // Only the all-success path registers with the load-ack timer, using the bound, driver and
        // monitor ids.
        if (!Objects.equals(sendResult, 0)) {
            logger.info("下发驾驶员[{},{}]指纹数据到{}失败, 总数据包{}, 已发包数{}。设备未回通用应答或通用应答结果为失败", driverVehBound.getName(), driverVehBound.getIdentityCard(), bindDTO.getName(), fpPackageInfo.size(), sendResult);
        } else {
            logger.info("下发驾驶员[{},{}]指纹数据到{}, 设备通用应答均为成功, 总数据包{}。等待设备上传指纹数据下载结果", driverVehBound.getName(), driverVehBound.getIdentityCard(), bindDTO.getName(), fpPackageInfo.size());
            // 加入定时取消任务
            loadAckWheelTimer.addAckListener(driverVehBound.getBoundId(), driverVehBound.getDriverId(), driverVehBound.getMonitorId());
        }
        // 更新绑定数据状态
        driverMonitorDao.updateSendResult(driverVehBound.getBoundId(), sendResult);
        // 下发指纹数据结果通知
        Set<String> sessions = FingerprintWsSessionManager.INSTANCE.getSessions(monitorId);
        // The message carries the bind's monitor id, the driver id, the result code and control 0.
        // It goes to every session registered for that monitor, so an empty set notifies no one.
        JSONObject msg = new JSONObject();
        msg.put("monitorId", monitorId);
        msg.put("driverId", driverVehBound.getDriverId());
        msg.put("result", sendResult);
        msg.put("control", 0);
        sessions.forEach(user -> simpMessagingTemplateUtil.sendToSession(ForkliftDeviceUpMsgHandler.WEBSOCKET_UPLOAD_STATUS, user, msg.toJSONString()));
    }

    /**
     * 下发驾驶员指纹数据
     *
     * @param monitorId       监控对象id
     * @param forkliftDeviceMsg 指纹数据包
     * @param bindDTO         绑定信息
     * @return 流水号
     */
    private int sendFingerprintToDevice(String monitorId, ForkliftDeviceMsg forkliftDeviceMsg, BindDTO bindDTO) {
        // 拼8900协议
        int msgSno = DeviceHelper.serialNumber(monitorId);
        T808_0x8900<Object> t8080x8900 = new T808_0x8900<>();
        // One packet becomes the single sensor entry of a 0x8900 message with type 0xFC and count
        // 1, the same framing ForkliftDeviceDownMsgHandler uses.
        t8080x8900.setType(0XFC);
        t8080x8900.setSum(1);
        t8080x8900.setSensorDatas(Collections.singletonList(forkliftDeviceMsg));

        // 发8900
        String simCardNumber = bindDTO.getSimCardNumber();
        String deviceId = bindDTO.getDeviceId();
        String deviceType = bindDTO.getDeviceType();

        // msgSno serves as both the message serial and the return value the caller waits on.
        T808Message message = MsgUtil.get808Message(simCardNumber, 0x8900, msgSno, t8080x8900, deviceType);
        // A reply waiter is registered for this SIM card and serial before dispatch. The caller
        // later calls waitForReply again with the same pair to get its future.
        CurrencyAnswerReplyWaiter.waitForReply(simCardNumber, msgSno);
        WebSubscribeManager.getInstance().sendMsgToAll(message, 0x8900, deviceId);

        // The send is also stored in SubscibeInfoCache with the device id and serial number.
        SubscibeInfo subscibeInfo = new SubscibeInfo("admin", deviceId, msgSno, 1, 1);

        SubscibeInfoCache.getInstance().putTable(subscibeInfo);
        return msgSno;
    }

    /**
     * 分包指纹数据
     *
     * @param driverVehBound 驾驶员下发指纹数据
     * @return 数据包
     */
    private List<ForkliftSendFpMsg> subpackageData(ForkliftDriverMonitorFpDO driverVehBound) {
        // Each packet carries the driver's name, identity card and fingerprint id, its 1-based
        // number, the total count and length, its own checksum and the checksum of the whole
        // array.
        byte[] data = driverVehBound.getFingerprintData();
        String identity = driverVehBound.getIdentityCard();
        Integer fingerprintId = driverVehBound.getFingerprintId();
        String driverName = driverVehBound.getName();
        // 单个数据包长度
        int subSize = 800;
        // 计算总包数
        int count = data.length % subSize == 0 ? data.length / subSize : data.length / subSize + 1;
        // 计算总数据校验和
        int totalCheckSum = sumCheck(data);
        // 拼包
        int end = 0;
        List<ForkliftSendFpMsg> fpPackageInfo = new ArrayList<>();
        // For 1700 bytes, count is 1700/800 + 1 = 3, giving ranges [0,800), [800,1600) and
        // [1600,1700). end carries over as the next start, and Math.min trims the last packet. An
        // empty array gives count 0 and an empty list, so the caller sends nothing and keeps
        // result 0.
        for (int index = 0; index < count; index++) {
            int start = end;
            end = Math.min(start + subSize, data.length);
            byte[] currentPackData = Arrays.copyOfRange(data, start, end);
            ForkliftSendFpMsg sendFpMsg = new ForkliftSendFpMsg();
            // Control 3 is used only for these data packets, while the other handler's requests
            // use 1, 2 and 4.
            sendFpMsg.setControl(3);
            sendFpMsg.setNumber(identity);
            sendFpMsg.setDriver(driverName);
            sendFpMsg.setData(currentPackData);
            sendFpMsg.setId(fingerprintId);
            sendFpMsg.setPackageNo(index + 1);
            sendFpMsg.setTotalCount(count);
            sendFpMsg.setTotalLen(data.length);
            sendFpMsg.setPackChecksum(sumCheck(currentPackData));
            sendFpMsg.setTotalChecksum(totalCheckSum);
            fpPackageInfo.add(sendFpMsg);
        }
        return fpPackageInfo;
    }

    /**
     * Adds the bytes as unsigned values and keeps the low 8 bits, so the result is 0 to 255. For
     * bytes 0xFF and 0x02 the sum 257 becomes 1, and an empty array gives 0.
     */
    public Integer sumCheck(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum & 0xFF;
    }
}
