/*
 * Settles a pending video inspection command when protocol.sichuan.enable is true and a terminal
 * sends a general acknowledgement (message ID 1). The monitor ID and the acknowledged serial
 * number locate the pending entry in AdasDirectiveStatusOutTimeUtil's static store. A matching
 * entry is marked status 0, dropped from the store and handed to videoInspectionHandler.
 */
package com.zw.protocol.handler;

import com.alibaba.fastjson.JSONObject;
import com.zw.adas.utils.AdasDirectiveStatusOutTimeUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.config.condition.ConditionalOnProperty;
import com.zw.lkyw.domain.VideoInspectionData;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;

import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 四川协议808消息处理
 */
@Component
@ConditionalOnProperty(value = "protocol.sichuan.enable", havingValue = "true")
public class JTT808SCHandler implements ZwMessageHandler {
    
    @Autowired
    private AdasDirectiveStatusOutTimeUtil adasDirectiveStatusOutTimeUtil;

    @Override
    public void handle(Message message) {
        MsgDesc desc = message.getDesc();

        Integer messageType = desc.getMessageType();
        if (!Objects.equals(messageType, ConstantUtil.MSG_TYPE_GENERAL_PROTOCOL)) {
            return;
        }

        Integer msgID = desc.getMsgID();
        if (msgID == 1) {
            deviceAck(message);
        }
    }
    
    /**
     * <p>
     *     终端对平台的ACK, 改变下发状态
     * </p>
     *
     * @param message   接收到的消息
     */
    private void deviceAck(Message message){
        String monitorId = message.getDesc().getMonitorId();
        JSONObject json = (JSONObject) message.getData();
        JSONObject body = json.getJSONObject("msgBody");
        // 消息流水号
        int msgSNACK = body.getIntValue("msgSNACK");
        // The key has the same shape as the stored entries: monitor v1 acknowledging serial 37
        // gives v1_37. Acks that match no pending command are ignored.
        String key = monitorId + "_" + msgSNACK;
        if(AdasDirectiveStatusOutTimeUtil.isContainVideoInspection(key)){
            // 更新视频抽检指令状态
            VideoInspectionData videoInspectionData = AdasDirectiveStatusOutTimeUtil.getVideoInspection(key);
            videoInspectionData.setStatus(0);
            // Removing the entry means a repeated ack with the same serial finds nothing and is
            // skipped.
            AdasDirectiveStatusOutTimeUtil.removeVideoInspection(key);
            adasDirectiveStatusOutTimeUtil.videoInspectionHandler(null, videoInspectionData);
        }
    }
}
