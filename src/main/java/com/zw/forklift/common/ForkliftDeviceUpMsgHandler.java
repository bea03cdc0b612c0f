/*
 * Routes general-protocol messages from forklift devices into three flows. General
 * acknowledgements go to the reply waiter. 0x0900 pass-through messages of type 0xFC carry
 * fingerprint enrolment steps. 0x0F01 messages from face-recognition devices add, rename, unbind
 * or bind drivers. Each fingerprint step looks up the driver by identity number and requires a
 * binding between that driver and the sending monitor. It then stores the fingerprint ID, stores
 * the fingerprint data, or records a download result, and pushes the outcome to the WebSocket
 * sessions registered for the monitor. The data step only succeeds after the ID step has stored a
 * matching ID, and a download result is accepted only while ForkliftLoadAckWheelTimer still holds
 * a pending wait for the binding.
 */
package com.zw.forklift.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.ConstantUtil;
import com.zw.forklift.cache.CurrencyAnswerReplyWaiter;
import com.zw.forklift.domain.ForkliftDriverDO;
import com.zw.forklift.domain.ForkliftDriverMonitorDO;
import com.zw.forklift.domain.ForkliftFingerprintDO;
import com.zw.forklift.dto.req.ForkliftAddDriverDTO;
import com.zw.forklift.service.ForkliftDriverFpService;
import com.zw.forklift.service.ForkliftDriverService;
import com.zw.forklift.service.ForkliftDriverVehService;
import com.zw.forklift.ws.FingerprintWsSessionManager;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.push.common.SimpMessagingTemplateUtil;
import com.zw.platform.util.common.RegexUtils;
import com.zw.protocol.handler.ZwMessageHandler;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;

import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ForkliftDeviceUpMsgHandler implements ZwMessageHandler {
    @Autowired
    private ForkliftDriverService driverService;
    @Autowired
    private ForkliftDriverFpService driverFpService;
    @Autowired
    private ForkliftDriverVehService vehService;
    @Autowired
    private SimpMessagingTemplateUtil simpMessagingTemplateUtil;
    @Autowired
    private ForkliftLoadAckWheelTimer loadAckWheelTimer;

    private final static Logger logger = LoggerFactory.getLogger(ForkliftDeviceUpMsgHandler.class);

    /**
     * 人脸设备录入消息ID(0x0F01)
     */
    private final static int DRIVER_INPUT_FROM_FACE_IDENTIFICATION = 0x0f01;
    public final static String WEBSOCKET_UPLOAD_DATA = "/topic/fingerprint/data";
    public final static String WEBSOCKET_UPLOAD_STATUS = "/topic/fingerprint/status";

    /**
     * 指纹数据上传control
     */
    private final static int UP_CONTROL_ID = 1;
    private final static int UP_CONTROL_DATA = 2;
    private final static int UP_CONTROL_DOWNLOAD = 3;

    @Override
    public void handle(Message message) {
        MsgDesc desc = message.getDesc();
        Integer messageType = desc.getMessageType();
        // Messages of any other type are dropped, so the switch below only sees general-protocol
        // message IDs.
        if (!Objects.equals(messageType, ConstantUtil.MSG_TYPE_GENERAL_PROTOCOL)) {
            return;
        }

        Integer msgID = desc.getMsgID();
        // Any ID not listed falls into the empty default and is ignored.
        switch (msgID) {
            case 0x0001: // 通用应答
                currencyAnswer(message);
                break;
            case 0x0900: // 数据透传
                handleDataPermeance(message);
                break;
            case DRIVER_INPUT_FROM_FACE_IDENTIFICATION:
                inputToFaceDevice(message);
                break;
            default:
        }
    }

    /**
     * 处理通用应答
     */
    private void currencyAnswer(Message message) {
        JSONObject json = (JSONObject) message.getData();
        JSONObject body = json.getJSONObject("msgBody");
        int msgSNACK = (int) body.get("msgSNACK");
        int status = body.getIntValue("result");
        JSONObject head = json.getJSONObject("msgHead");
        String mobile = head.getString("mobile");
        // Passes the acknowledged serial number and result code to the waiter, keyed by the
        // device's mobile number from the header.
        CurrencyAnswerReplyWaiter.replyReceived(mobile, msgSNACK, status);
    }

    /**
     * 处理数据-0x0900 终端透传
     */
    private void handleDataPermeance(Message message) {
        // The data is re-parsed from its string form here, while currencyAnswer casts it directly
        // to JSONObject.
        JSONObject json = JSON.parseObject(message.getData().toString());
        JSONObject body = json.getJSONObject("msgBody");
        Integer type = body.getInteger("type");
        // Only pass-through type 0xFC carries fingerprint content, and every other type is
        // ignored.
        if (type != 0xfc) {
            return;
        }

        JSONObject fpInfo = body.getJSONObject("sensorFC");
        Integer control = fpInfo.getInteger("control");
        if (Objects.isNull(control)) {
            logger.info("0x0900驾驶员指纹数据透传处理失败,0xFC消息control位为空");
            return;
        }

        String number = fpInfo.getString("number");
        // The number must be non-blank and pass RegexUtils.checkIdentity, because it is the key
        // used to find the driver.
        if (StringUtils.isBlank(number) || !RegexUtils.checkIdentity(number)) {
            logger.info("0x0900驾驶员指纹数据透传处理失败,0xFC消息驾驶员证件号码不正确");
            return;
        }

        // Only the ID branch uses this value; the data branch reads id again from fpInfo.
        Integer id = fpInfo.getInteger("id");
        ForkliftDriverDO driverInfo = driverService.getDriverByIdentityCard(number);
        if (Objects.isNull(driverInfo)) {
            logger.info("0x0900驾驶员指纹数据透传处理失败,驾驶员(身份证号)在平台不存在");
            return;
        }

        MsgDesc desc = message.getDesc();
        String monitorId = desc.getMonitorId();
        // Every control value needs this binding, and the download branch also uses the binding's
        // own id as the timer key.
        ForkliftDriverMonitorDO driverMonitorBound = vehService.getBoundInfoByPrimaryKey(driverInfo.getId(), monitorId,
            1);
        if (Objects.isNull(driverMonitorBound)) {
            logger.info("0x0900驾驶员指纹数据透传处理失败,该驾驶员与车辆未关联");
            return;
        }

        // The monitor name from the Redis hash is used for logging only.
        String monitorName = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "name");
        switch (control) {
            case UP_CONTROL_ID:
                uploadFingerprintId(id, driverInfo, monitorId, monitorName);
                break;
            case UP_CONTROL_DATA:
                JSONObject head = json.getJSONObject("msgHead");
                String mobile = head.getString("mobile");
                uploadFingerprintData(driverInfo, fpInfo, monitorId, monitorName, mobile);
                break;
            case UP_CONTROL_DOWNLOAD:
                uploadDeviceDownloadResult(driverMonitorBound, fpInfo, driverInfo, monitorId, monitorName);
                break;
            default:
        }
    }

    /**
     * 处理人脸设备上传的驾驶员录入消息
     */
    private void inputToFaceDevice(Message message) {
        MsgDesc desc = message.getDesc();
        String monitorId = desc.getMonitorId();
        String monitorName = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "name");
        JSONObject json = JSON.parseObject(message.getData().toString());
        JSONObject body = json.getJSONObject("msgBody");
        Integer type = body.getInteger("type");
        // type为0时处理人脸设备录入, 1为超速阈值, 不做处理
        if (Objects.isNull(type) || !Objects.equals(0, type)) {
            logger.info("{},驾驶员人脸设备录入,设备上传0x0F01消息,type为1(超速阈值),不做处理", monitorName);
            return;
        }

        String number = body.getString("number");
        // 身份证号码为空,不做处理
        if (StringUtils.isBlank(number)) {
            logger.info("{},驾驶员人脸设备录入,设备上传0x0F01消息,驾驶员身份证号码为空,不做处理", monitorName);
            return;
        }

        Integer infoType = body.getInteger("infoType");
        String name = body.getString("name");
        // A null infoType is formatted by %d as the text "null".
        String logMsg = String.format("%s,驾驶员[%s]人脸设备录入,设备上传0x0F01消息,信息类型：%d。", monitorName, name, infoType);
        // 删除驾驶员 或者与车辆关联
        if (Objects.equals(infoType, 2)) {
            deleteDriver(number, monitorId);
            logger.info(logMsg + "处理结果:删除驾驶员或驾驶员与车辆关联");
            return;
        }

        // For any infoType other than 2, an unknown identity number creates a driver, so a rename
        // message (1) for a new number also adds one.
        ForkliftDriverDO driverInfo = driverService.getDriverByIdentityCard(number);
        if (Objects.isNull(driverInfo)) {
            if (StringUtils.isBlank(name)) {
                logger.info(logMsg + "处理结果:驾驶员姓名为空,新增驾驶员失败");
                return;
            }

            ForkliftAddDriverDTO addDriverDTO = new ForkliftAddDriverDTO();
            addDriverDTO.setName(name);

            // 给驾驶员添加设备的参与组织
            String deviceOrgId = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "deviceOrgId");
            addDriverDTO.setOrgId(deviceOrgId);

            addDriverDTO.setIdentityCard(number);
            addDriverDTO.setMonitorId(monitorId);

            driverService.addDriverByFaceDevice(addDriverDTO);
            logger.info(logMsg + "处理结果:新增驾驶员");
            return;
        }

        // 更改驾驶员姓名
        if (Objects.equals(infoType, 1)) {
            if (Objects.equals(name, driverInfo.getName())) {
                return;
            }
            driverService.updateDriverName(driverInfo.getId(), name);
            logger.info(logMsg + "处理结果:修改驾驶员姓名。旧驾驶员姓名:{}", driverInfo.getName());
            return;
        }

        // 驾驶员与车辆建立绑定关系或更改
        vehService.addDriverBoundMonitor(driverInfo.getId(), monitorId, 2);
    }

    /**
     * Removes the face-device binding for this driver and monitor first, then calls
     * deleteFaceDriver with the same driver and monitor.
     */
    private void deleteDriver(String number, String monitorId) {
        ForkliftDriverDO driverInfo = driverService.getDriverByIdentityCard(number);
        if(Objects.isNull(driverInfo)){
            return;
        }

        vehService.deleteFaceMonitorBound(driverInfo.getId(), monitorId);
        driverService.deleteFaceDriver(driverInfo.getId(), monitorId);
    }

    /**
     * 设备上传指纹ID
     */
    private void uploadFingerprintId(Integer fpId, ForkliftDriverDO driverInfo, String monitorId, String monitorName) {
        // uploadFingerprintData later accepts data only when its id equals the ID stored here.
        driverFpService.addDriverFpId(driverInfo.getId(), fpId);
        // 设备上传指纹信息，给链接推送一条消息
        sendWebSocketMsg(monitorId, UP_CONTROL_ID, driverInfo.getId(), fpId);
        logger.info("[{}]上报驾驶员[{}]录入指纹的ID信息", monitorName, driverInfo.getName());
    }

    /**
     * 设备上传指纹数据
     */
    private void uploadFingerprintData(ForkliftDriverDO driverInfo, JSONObject fpInfo, String monitorId,
        String monitorName, String mobile) {
        // A missing record becomes an empty object with no data, which fails the ID check below
        // unless the uploaded id is also null.
        ForkliftFingerprintDO driverFingerprint = Optional.ofNullable(driverFpService.getDriverFingerprint(driverInfo.getId())).orElseGet(ForkliftFingerprintDO::new);
        // Once data is stored, later uploads are ignored, so a driver's data is written only once.
        if (ArrayUtils.isNotEmpty(driverFingerprint.getFingerprintData())) {
            logger.info("[{}]驾驶员指纹特征数据上传,身份证号: {},驾驶员指纹已存在,不重复处理", monitorName, driverInfo.getIdentityCard());
            return;
        }
        Integer id = fpInfo.getInteger("id");
        if (!Objects.equals(id, driverFingerprint.getFingerprintId())) {
            logger.info("[{}]驾驶员指纹特征数据上传,身份证号: {},驾驶员指纹ID不一致,拒绝处理", monitorName, driverInfo.getIdentityCard());
            return;
        }
        byte[] data = FingerprintDataCombination.analysisFingerprintData(fpInfo, monitorName, mobile);
        // An empty array means nothing could be assembled, so nothing is stored or pushed.
        if (data.length == 0) {
            return;
        }
        driverFpService.updateDriverFpData(driverInfo.getId(), id, data);
        // 数据上传成功，给链接推送成功消息
        sendWebSocketMsg(monitorId, UP_CONTROL_DATA, driverInfo.getId(), 1);
    }

    /**
     * 设备上传指纹下载结果
     */
    private void uploadDeviceDownloadResult(ForkliftDriverMonitorDO driverMonitorBound, JSONObject fpInfo,
        ForkliftDriverDO driverInfo, String monitorId, String monitorName) {
        // 终端超时没上报,不处理
        if (!loadAckWheelTimer.containsTimeOut(driverMonitorBound.getId())) {
            logger.info("[{}]上报指纹模组下载指纹特征信息和数据结果,驾驶员:{}。终端上报超时,不做处理", monitorName, driverInfo.getName());
            return;
        }
        // Cancelling removes the map entry, so a repeated result for the same binding fails the
        // check above. It also stops the timer task from marking the download as failed.
        loadAckWheelTimer.cancelTimeOut(driverMonitorBound.getId());
        // A missing result defaults to 1, the value the timer uses for failure. For example,
        // {"control":3} with no result stores 1.
        Integer result = Optional.ofNullable(fpInfo.getInteger("result")).orElse(1);
        // 保存驾驶员指纹下载结果
        vehService.updateDevDownloadFpResult(driverMonitorBound.getId(), result);
        // This goes to the status topic with the binding's driver id, the same shape the timer
        // pushes on timeout.
        sendDownloadAckMsg(monitorId, UP_CONTROL_DOWNLOAD, driverMonitorBound.getDriverId(), result);
        // The raw result is logged, so it can show null even when 1 was stored.
        logger.info("[{}]上报指纹模组下载{}指纹特征信息和数据结果。结果: {}", monitorName, driverInfo.getName(), fpInfo.getInteger("result"));
    }

    /**
     * Sends one JSON payload on the data topic to each session the manager lists for the monitor;
     * an empty set sends nothing.
     */
    private void sendWebSocketMsg(String monitorId, Integer control, Long driverId, Integer result) {
        Set<String> sessions = FingerprintWsSessionManager.INSTANCE.getSessions(monitorId);
        JSONObject msg = new JSONObject();
        msg.put("monitorId", monitorId);
        msg.put("control", control);
        msg.put("driverId", driverId);
        msg.put("result", result);

        sessions.forEach(user -> simpMessagingTemplateUtil.sendToSession(WEBSOCKET_UPLOAD_DATA, user,
            msg.toJSONString()));
    }

    /**
     * Sends the same payload as sendWebSocketMsg, but on the status topic.
     */
    private void sendDownloadAckMsg(String monitorId, Integer control, Long driverId, Integer result) {
        Set<String> sessions = FingerprintWsSessionManager.INSTANCE.getSessions(monitorId);
        JSONObject msg = new JSONObject();
        msg.put("monitorId", monitorId);
        msg.put("control", control);
        msg.put("driverId", driverId);
        msg.put("result", result);

        sessions.forEach(user -> simpMessagingTemplateUtil.sendToSession(WEBSOCKET_UPLOAD_STATUS, user,
            msg.toJSONString()));
    }
}
