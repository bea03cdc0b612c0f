/*
 * Turns forklift driver events into fingerprint commands for devices. Each Spring event listener
 * builds one device message with a fixed control value, 1, 2 or 4. The deletion and clearing
 * listeners repeat this for every monitor id in their event. All messages go through
 * sendMsgToDevice, which records a status and stops for an offline monitor. Otherwise it takes a
 * serial number, records the pending send and dispatches a 0x8900 message without awaiting any
 * reply.
 */
package com.zw.forklift.common;

import com.zw.common.utils.DeviceHelper;
import com.zw.common.utils.MonitorUtils;
import com.zw.forklift.dto.device.ForkliftDeviceMsg;
import com.zw.forklift.dto.device.ForkliftReqDelFpMsg;
import com.zw.forklift.dto.device.ForkliftReqFPInputMsg;
import com.zw.forklift.dto.device.ForkliftReqReportFpDataMsg;
import com.zw.forklift.dto.event.ForkliftAddDriverEvent;
import com.zw.forklift.dto.event.ForkliftCleanDeviceFpEvent;
import com.zw.forklift.dto.event.ForkliftDelFPEvent;
import com.zw.forklift.dto.event.ForkliftReqDriverFpEvent;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.core.SendParam;
import com.zw.platform.service.core.F3SendStatusProcessService;
import com.zw.platform.util.MsgUtil;
import com.zw.platform.util.SendHelper;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import com.zw.ws.entity.t808.oil.T808_0x8900;

import java.util.Collections;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * 终端指纹下发消息处理
 */
@Component
public class ForkliftDeviceDownMsgHandler {

    @Autowired
    private SendHelper sendHelper;

    @Autowired
    private F3SendStatusProcessService f3SendStatusProcessService;

    /**
     * The control value is appended to this prefix to form the parameter type, so each command
     * kind gets its own status entry per monitor.
     */
    private static final String FP_PARAM_TYPE = "F3-8900-FINGERPRINT";

    /**
     * 请求采集驾驶员指纹到设备
     *
     * @param event 添加驾驶员事件
     */
    @EventListener
    public void requestDevInputFp(ForkliftAddDriverEvent event) {
        String monitorId = event.getMonitorId();
        ForkliftReqFPInputMsg forkliftReqFPInputMsg = new ForkliftReqFPInputMsg();
        forkliftReqFPInputMsg.setName(event.getName());
        forkliftReqFPInputMsg.setNumber(event.getIdentityCard());
        // Control 1 with type 0 carries only the driver's name and identity card number.
        forkliftReqFPInputMsg.setControl(1);
        forkliftReqFPInputMsg.setType(0);
        // 发送采集指纹
        sendMsgToDevice(monitorId, forkliftReqFPInputMsg);
    }

    /**
     * 请求获取指定指纹id的指纹数据
     *
     * @param event 驾驶员指纹等信息事件
     */
    @EventListener
    public void requestDevReportFp(ForkliftReqDriverFpEvent event) {
        ForkliftReqReportFpDataMsg reqReportFpDataMsg = new ForkliftReqReportFpDataMsg();
        // Control 2 asks for one fingerprint, identified by identity card number and fingerprint
        // id.
        reqReportFpDataMsg.setControl(2);
        reqReportFpDataMsg.setNumber(event.getIdentityCard());
        reqReportFpDataMsg.setId(event.getFingerprintId());
        sendMsgToDevice(event.getMonitorId(), reqReportFpDataMsg);
    }

    /**
     * 删除 终端 上驾驶员对应的指纹
     *
     * @param event 删除驾驶员事件
     */
    @EventListener
    public void deleteDriverFpFromDevice(ForkliftDelFPEvent event) {
        Set<String> monitorIds = event.getMonitorId();
        // A null or empty set of monitor ids sends nothing.
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        // Each monitor gets its own message object, and within sendMsgToDevice its own serial
        // number and status entry.
        monitorIds.forEach(mid -> {
            ForkliftReqDelFpMsg forkliftReqDelFpMsg = new ForkliftReqDelFpMsg();
            forkliftReqDelFpMsg.setControl(4);
            forkliftReqDelFpMsg.setNumber(event.getIdentityCard());
            forkliftReqDelFpMsg.setId(event.getFingerprintId());
            forkliftReqDelFpMsg.setType(0);
            sendMsgToDevice(mid, forkliftReqDelFpMsg);
        });
    }

    /**
     * 清空指定设备上的指纹数据
     *
     * @param event 请求清除指纹事件
     */
    @EventListener
    public void cleanDeviceFp(ForkliftCleanDeviceFpEvent event) {
        Set<String> monitorIds = event.getTargetMonitorId();
        if (CollectionUtils.isEmpty(monitorIds)) {
            return;
        }
        monitorIds.forEach(mid -> {
            ForkliftReqDelFpMsg forkliftReqDelFpMsg = new ForkliftReqDelFpMsg();
            forkliftReqDelFpMsg.setControl(4);
            // 清空指纹信息，使用默认值
            forkliftReqDelFpMsg.setNumber("999999999999999999");
            // Type 1 with fingerprint id 1 differs from the single-driver deletion, which sends
            // type 0 with the driver's identity card and fingerprint id.
            forkliftReqDelFpMsg.setType(1);
            forkliftReqDelFpMsg.setId(1);
            sendMsgToDevice(mid, forkliftReqDelFpMsg);
        });
    }

    /**
     * 发送下发指纹消息
     *
     * @param monitorId 监控对象
     * @param forkliftDeviceMsg    下发指纹消息
     */
    private void sendMsgToDevice(String monitorId, ForkliftDeviceMsg forkliftDeviceMsg) {
        // For control 4 and monitor m1, this gives paramType "F3-8900-FINGERPRINT4" and
        // parameterName "m1F3-8900-FINGERPRINT4".
        String paramType = FP_PARAM_TYPE + forkliftDeviceMsg.getControl();
        String parameterName = monitorId + paramType;
        // 如果离线 处理后返回
        if (!MonitorUtils.isOnLine(monitorId)) {
            // An offline monitor gets status 5 with serial 0 recorded and receives nothing. This
            // check runs before the bind lookup.
            sendHelper.updateParameterStatus("", 0, 5, monitorId,
                paramType, parameterName);
            return;
        }

        BindDTO bindDTO = VehicleUtil.getBindInfoByRedis(monitorId);
        // Without bind info the method returns without recording any status.
        if (bindDTO == null) {
            return;
        }
        // This serial is written to the status entry, to SendParam as msgSNACK and into the
        // outgoing message, so all three share it.
        int msgSno = DeviceHelper.serialNumber(monitorId);
        // 修改参数发送表
        String paramId = sendHelper
            .updateParameterStatus("", msgSno, 4, monitorId,
                paramType, parameterName);
        // The paramId returned for the status-4 entry is stored in SendParam together with the
        // serial and monitor id.
        SendParam sendParam = new SendParam();
        sendParam.setMsgSNACK(msgSno);
        sendParam.setParamId(paramId);
        sendParam.setVehicleId(monitorId);
        f3SendStatusProcessService.updateSendParam(sendParam, 1);
        T808_0x8900<Object> t8080x8900 = new T808_0x8900<>();
        // The framing matches the fingerprint data packets: type 0xFC and a single sensor entry.
        t8080x8900.setType(0XFC);
        t8080x8900.setSum(1);
        t8080x8900.setSensorDatas(Collections.singletonList(forkliftDeviceMsg));

        String simCardNumber = bindDTO.getSimCardNumber();
        String deviceId = bindDTO.getDeviceId();
        String deviceType = bindDTO.getDeviceType();

        T808Message message = MsgUtil.get808Message(simCardNumber, 0x8900, msgSno, t8080x8900, deviceType);
        // The message is dispatched without waiting for the device's reply.
        WebSubscribeManager.getInstance().sendMsgToAll(message, 0x8900, deviceId);
    }
}
