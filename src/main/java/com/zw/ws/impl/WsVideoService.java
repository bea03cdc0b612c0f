/*
 * Turns alarm-setting form rows into at most three terminal parameter items. Rows whose pos is 125
 * to 131 make the mask item present, and each such row with alarmPush -1 sets bit pos-125. The
 * parameter values of rows with pos 131, 129 and 130 collect into two JSON objects, keyed by the
 * number in paramCode. An item is added only when it has content, in the order mask, special
 * record, image analysis.
 */
package com.zw.ws.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.platform.domain.vas.alram.form.AlarmParameterSettingForm;
import com.zw.ws.entity.t808.parameter.ParamItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 视频报警参数下发: 视频报警屏蔽字(0x007A), 特殊报警录像参数(0x0079), 图像分析报警参数(0x007B)
 */
@Service
public class WsVideoService {

    private static final String[] SPECIAL_RECORD_FIELDS = {"thresholdValue", "keepTime", "startTime"};

    public List<ParamItem> getVideoAlarmParamItems(List<AlarmParameterSettingForm> forms) {
        List<ParamItem> items = new ArrayList<>();
        long mask = 0;
        boolean hasMaskAlarm = false;
        JSONObject specialRecord = new JSONObject();
        JSONObject imageAnalysis = new JSONObject();
        for (AlarmParameterSettingForm form : forms) {
            // A null or non-numeric pos becomes -1, which falls in none of the ranges checked
            // below.
            int pos = StringUtils.isNumeric(form.getPos()) ? Integer.parseInt(form.getPos()) : -1;
            if (pos >= 125 && pos <= 131) {
                hasMaskAlarm = true;
                if (Objects.equals(form.getAlarmPush(), -1)) {
                    // Example: pos 127 with alarmPush -1 sets bit 2, which adds 4 to the mask.
                    mask |= 1L << (pos - 125);
                }
            }
            String value = form.getParameterValue();
            if (StringUtils.isBlank(value) || form.getParamCode() == null) {
                continue;
            }
            // Strips the word "param", so "param2" gives index 2, the 1-based position in
            // SPECIAL_RECORD_FIELDS (keepTime); text that is not an integer throws
            // NumberFormatException.
            int index = Integer.parseInt(form.getParamCode().replace("param", ""));
            // For pos 131, param1 to param3 map to the three field names in order, and higher
            // indexes are ignored.
            if (pos == 131 && index <= SPECIAL_RECORD_FIELDS.length) {
                specialRecord.put(SPECIAL_RECORD_FIELDS[index - 1], Integer.parseInt(value));
            } else if (pos == 129 && index == 1) {
                imageAnalysis.put("loadPeople", Integer.parseInt(value));
            } else if (pos == 130 && index == 1) {
                imageAnalysis.put("tiredThreshold", Integer.parseInt(value));
            }
        }
        if (hasMaskAlarm) {
            items.add(WsAlarmService.item(0x007A, 4, mask));
        }
        if (!specialRecord.isEmpty()) {
            items.add(WsAlarmService.item(0x0079, 3, specialRecord));
        }
        if (!imageAnalysis.isEmpty()) {
            items.add(WsAlarmService.item(0x007B, 2, imageAnalysis));
        }
        return items;
    }
}
