/*
 * Builds a JT/T 808 0x8106 message asking a terminal for the listed parameter ids, and hands it to
 * WebSubscribeManager for sending to the given device.
 */
package com.zw.platform.service.sendTxt.impl;

import com.zw.platform.service.sendTxt.SendTxtService;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import com.zw.ws.entity.t808.parameter.T808_0x8106;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.stereotype.Service;

@Service
public class SendTxtServiceImpl implements SendTxtService {

    @Override
    public void terminalParameters(String deviceId, String simCardNumber, Integer msgSN, String deviceType,
        Set<Integer> paramIds) {
        T808_0x8106 body = new T808_0x8106();
        body.setParamSum(paramIds.size());
        // The TreeSet copy sends ids in ascending order, e.g. {0x0013, 0x0001} goes out as
        // [0x0001, 0x0013]; the count matches because a set holds no duplicates.
        body.setParamIds(new ArrayList<>(new TreeSet<>(paramIds)));
        T808Message message = MsgUtil.get808Message(simCardNumber, 0x8106, msgSN, body, deviceType);
        WebSubscribeManager.getInstance().sendMsgToAll(message, 0x8106, deviceId);
    }
}
