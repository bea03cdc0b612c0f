/*
 * Reacts to general-protocol terminal messages when protocol.beijing.enable is true. A 0x1503
 * multimedia notice is relayed unchanged to every ADAS web subscriber, and a 0x1504 attachment
 * upload request is answered. The answer path reads the request's head and body and builds a
 * 0x9504 reply that points the terminal at the configured file host and port. It sends that reply
 * through WebSubscribeManager, keyed by device ID, and then forwards the request itself to ADAS
 * subscribers. The subscription token that links the two sides is read from the shared
 * AdasSubcibeTable.
 */
package com.zw.protocol.handler;

import com.alibaba.fastjson.JSONObject;
import com.zw.adas.push.cache.AdasSubcibeTable;
import com.zw.adas.push.nettyclient.manager.AdasWebSubscribeManager;
import com.zw.common.utils.ConstantUtil;
import com.zw.config.condition.ConditionalOnProperty;
import com.zw.platform.domain.sendTxt.AttachmentUploadReqAck;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(value = "protocol.beijing.enable", havingValue = "true")
public class JTT808BJHandler implements ZwMessageHandler {

    private static final Logger log = LogManager.getLogger(JTT808BJHandler.class);

    @Value("${file.host}")
    private String fileHost;
    @Value("${bj.file.port}")
    private Integer bjFilePort;

    @Autowired
    private AdasSubcibeTable adasSubcibeTable;

    @Override
    public void handle(Message message) {
        MsgDesc desc = message.getDesc();

        Integer messageType = desc.getMessageType();
        // Messages of any other type return with no action, and message IDs other than the two
        // cases in the switch are ignored.
        if (!Objects.equals(messageType, ConstantUtil.MSG_TYPE_GENERAL_PROTOCOL)) {
            return;
        }

        Integer msgID = desc.getMsgID();
        switch (msgID) {
            case 0x1503: // ADAS上报多媒体通知
                AdasWebSubscribeManager.getInstance().sendMsgToAll(message);
                break;
            case 0x1504: // 下推附件上传应答
                handle1504(message);
                break;
        }

    }

    private void handle1504(Message message) {
        MsgDesc desc = message.getDesc();
        JSONObject msg = (JSONObject) message.getData();
        JSONObject msgHead = msg.getJSONObject("msgHead");
        JSONObject msgBody = msg.getJSONObject("msgBody");

        // The request's serial number is echoed in the reply so that the 0x9504 answer can be
        // paired with the 0x1504 request.
        Integer msgSNACK = msgHead.getInteger("msgSN");
        String mobile = msgHead.getString("mobile");
        String deviceId = desc.getDeviceId(); // 设备ID
        String attachId = msgBody.getString("attachId"); // 文件ID
        AttachmentUploadReqAck reqAck = new AttachmentUploadReqAck();
        // Status 0 and UDP port 0 are fixed, so only the TCP port from bj.file.port is offered.
        reqAck.setStatus(0);
        reqAck.setIp(fileHost);
        reqAck.setTcpPort(bjFilePort);
        reqAck.setUdpPort(0);

        // The key is the terminal's mobile number and the attachment ID joined by an underscore,
        // e.g. mobile M and attachId A give M_A. With no stored entry the token is null.
        String token = (String) adasSubcibeTable.get(mobile + "_" + attachId);
        reqAck.setToken(token);   // 用终端手机号与文件ID做key获取订阅token
        log.info("下发京标0x9504:{}", reqAck);

        T808Message messages = MsgUtil.get808Message(mobile, 0x9504, msgSNACK, reqAck);
        // 发往设备
        WebSubscribeManager.getInstance().sendMsgToAll(messages, 0x9504, deviceId);
        // The token is written into the forwarded body under deviceId before the request is
        // relayed to ADAS subscribers.
        msgBody.put("deviceId", token);
        // 发往APP
        AdasWebSubscribeManager.getInstance().sendMsgToAll(msg, 0x1504, deviceId);
    }
}
