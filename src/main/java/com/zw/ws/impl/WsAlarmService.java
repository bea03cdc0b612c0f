/*
 * Turns alarm settings into 0x8103 terminal parameter items and sends the message.
 * getAlarmSettingParamItem walks the settings once: it sets a 32-bit mask bit for each alarm whose
 * push mode is -1, gathers collision parameters, parses 2019 time slots and maps the rest through
 * PARAM_IDS. It then appends the collision item and the mask item last. send808_8103Param takes a
 * body built this way and sends it for the bound device.
 */
package com.zw.ws.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.vas.alram.AlarmSetting;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import com.zw.protocol.util.ProtocolTypeUtil;
import com.zw.ws.entity.t808.parameter.ParamItem;
import com.zw.ws.entity.t808.parameter.T808_0x8103;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 报警参数下发(0x8103): 报警设置转为终端参数项
 */
@Service
public class WsAlarmService {

    /**
     * 报警位置_参数编号 -> 终端参数id
     */
    private static final Map<String, Integer> PARAM_IDS = new HashMap<>();

    static {
        PARAM_IDS.put("1_param1", 0x0055);
        PARAM_IDS.put("1_param2", 0x0056);
        PARAM_IDS.put("2_param1", 0x0057);
        PARAM_IDS.put("2_param2", 0x0059);
        PARAM_IDS.put("18_param1", 0x0058);
        PARAM_IDS.put("19_param1", 0x005A);
        PARAM_IDS.put("13_param1", 0x005B);
        PARAM_IDS.put("14_param1", 0x005C);
        PARAM_IDS.put("28_param1", 0x0031);
        PARAM_IDS.put("30_param1", 0x005E);
    }

    /**
     * 报警设置(位置、参数编号、参数值、推送方式)转为终端参数项; 推送方式为-1的报警置入报警屏蔽字(0x0050)
     */
    public T808_0x8103 getAlarmSettingParamItem(List<AlarmSetting> alarmSettings, String deviceType) {
        boolean is2019 = ProtocolTypeUtil.checkDeviceType2019(deviceType);
        List<ParamItem> items = new ArrayList<>();
        Map<String, String> collision = new HashMap<>();
        long mask = 0;
        boolean hasMaskAlarm = false;
        for (AlarmSetting setting : alarmSettings) {
            String pos = setting.getPos();
            // Position 158 becomes mask bit 29 only on 2019 devices; any other numeric position is
            // used as its own bit number, and non-numeric positions get -1 so they never touch the
            // mask.
            int bit = "158".equals(pos) && is2019 ? 29 : StringUtils.isNumeric(pos) ? Integer.parseInt(pos) : -1;
            // Any in-range position causes the 0x0050 item to be sent, even when the mask stays 0.
            if (bit >= 0 && bit < 32) {
                hasMaskAlarm = true;
                if (Objects.equals(setting.getAlarmPush(), -1)) {
                    mask |= 1L << bit;
                }
            }
            // The mask is worked out before this blank check, so a setting with no value still
            // counts toward the mask.
            String value = setting.getParameterValue();
            if (StringUtils.isBlank(value)) {
                continue;
            }
            // Collision time and acceleration arrive as separate settings, so they are held by
            // parameter code and combined only after the loop.
            if ("29".equals(pos) || "158".equals(pos)) {
                collision.put(setting.getParamCode(), value);
                continue;
            }
            if ("15".equals(pos) && is2019) {
                items.add(timeSlotItem(value));
                continue;
            }
            // The key is position plus parameter code, such as 1_param1 giving 0x0055; pairs with
            // no entry are dropped, including position 15 on non-2019 devices.
            Integer paramId = PARAM_IDS.get(pos + "_" + setting.getParamCode());
            if (paramId == null) {
                continue;
            }
            // A non-numeric value throws NumberFormatException here, which stops the whole body
            // from being built.
            long paramValue = Long.parseLong(value);
            if (paramId == 0x005B) {
                // 超速预警差值 单位1/10km/h
                paramValue = paramValue * 10;
            }
            // The length is 2 bytes for 0x0031 and for every id from 0x005B up, otherwise 4; for
            // example, 0x0055 gets 4 and 0x005E gets 2.
            items.add(item(paramId, paramId == 0x0031 || paramId >= 0x005B ? 2 : 4, paramValue));
        }
        if (!collision.isEmpty()) {
            // 碰撞参数: 低8位碰撞时间(0/1类终端单位4ms), 高8位碰撞加速度
            int time = Integer.parseInt(collision.getOrDefault("param1", "0"));
            int speed = Integer.parseInt(collision.getOrDefault("param2", "0"));
            if ("0".equals(deviceType) || "1".equals(deviceType)) {
                time = time / 4;
            }
            // Example: param1 40 and param2 10 on a type 0 device give a time of 10 and a value of
            // (10 << 8) | 10 = 2570.
            items.add(item(0x005D, 2, (speed << 8) | (time & 0xFF)));
        }
        if (hasMaskAlarm) {
            items.add(item(0x0050, 4, mask));
        }
        T808_0x8103 body = new T808_0x8103();
        body.setParamItems(items);
        body.setParametersCount(items.size());
        body.setPackageSum(1);
        return body;
    }

    /**
     * 下发设置终端参数(0x8103)
     */
    public void send808_8103Param(BindDTO bindDTO, int msgSN, T808_0x8103 body) {
        T808Message message =
            MsgUtil.get808Message(bindDTO.getSimCardNumber(), 0x8103, msgSN, body, bindDTO.getDeviceType());
        // The message goes out through the WebSubscribeManager singleton, tagged with message id
        // 0x8103 and the bound device id.
        WebSubscribeManager.getInstance().sendMsgToAll(message, 0x8103, bindDTO.getDeviceId());
    }

    /**
     * 时间段 "h:m -- h:m"
     */
    private ParamItem timeSlotItem(String value) {
        // Expects the form h:m -- h:m, so 08:30 -- 17:45 yields startHour 8, startMinute 30,
        // endHour 17 and endMinute 45; a missing separator throws ArrayIndexOutOfBoundsException.
        String[] times = value.split("--");
        String[] start = times[0].trim().split(":");
        String[] end = times[1].trim().split(":");
        JSONObject timeSlot = new JSONObject();
        timeSlot.put("startHour", Integer.parseInt(start[0]));
        timeSlot.put("startMinute", Integer.parseInt(start[1]));
        timeSlot.put("endHour", Integer.parseInt(end[0]));
        timeSlot.put("endMinute", Integer.parseInt(end[1]));
        ParamItem item = new ParamItem();
        item.setParamId(0x0032);
        item.setParamLength(4);
        item.setParamValue(timeSlot);
        return item;
    }

    static ParamItem item(int paramId, int length, Object value) {
        ParamItem item = new ParamItem();
        item.setParamId(paramId);
        item.setParamLength(length);
        item.setParamValue(value);
        return item;
    }
}
