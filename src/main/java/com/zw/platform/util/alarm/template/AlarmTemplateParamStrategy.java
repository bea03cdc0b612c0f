/*
 * Builds the JSON stored for one alarm position in the alarm template cache from that alarm's
 * setting.
 */
package com.zw.platform.util.alarm.template;

import com.alibaba.fastjson.JSONObject;
import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;

/**
 * 平台报警: 一个报警位置存入报警模板缓存的内容 {pushType, param1..N}
 */
public final class AlarmTemplateParamStrategy {

    private AlarmTemplateParamStrategy() {
    }

    /**
     * @param pos          报警位置
     * @param paramSetting 该报警的模板设置
     * @return 该报警位置的推送方式与参数(不改动设置本身, 同一设置可存入多个位置)
     */
    public static JSONObject getParamEntity(String pos, AlarmParameterSettingDTO paramSetting) {
        JSONObject param = new JSONObject();
        if (paramSetting.getParameterValue() != null) {
            param.putAll(paramSetting.getParameterValue());
        }
        // pushType is put after the copied values, so it replaces any parameter of the same name;
        // a null parameter map yields just {pushType}.
        param.put("pushType", paramSetting.getAlarmPush());
        return param;
    }
}
