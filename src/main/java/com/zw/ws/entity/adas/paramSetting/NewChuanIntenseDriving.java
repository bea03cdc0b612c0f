/*
 * Builds an intense-driving parameter body from an ADAS parameter settings form. The constructor
 * walks each alarm setting and uses its risk function id as a key into two static tables. The
 * first table gives the position passed to calBinaryData when folding the setting's enable flag
 * into alarmEnable. The second names the threshold fields that the setting fills through
 * setValIfPresent. Fields that no setting reaches keep their initial values.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.platform.util.IntegerUtil;
import com.zw.protocol.msg.t808.T808MsgBody;
import com.zw.ws.entity.adas.AdasParamCommonMethod;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.HashMap;
import java.util.Map;

/**
 * 激烈驾驶报警参数：急加速、急减速、急转弯、怠速、异常、空挡滑行、发动机超转
 */
@Data
@NoArgsConstructor
public class NewChuanIntenseDriving implements T808MsgBody, AdasParamCommonMethod {

    /**
     * alarmEnable starts at 0 and is recombined once per setting, so its final value depends on
     * every setting in the form.
     */
    private Integer alarmEnable = 0;
    /**
     * Every threshold field below starts at 65535 and keeps that value unless a setting whose id
     * maps to the field supplies one.
     */
    private Integer speedUpTime = 65535;
    private Integer speedUpGravity = 65535;
    /**
     * The keep arrays are not touched by the constructor; they only hold their sizes of 2 or 8
     * bytes.
     */
    private byte[] keep1 = new byte[2];
    private Integer speedDownTime = 65535;
    private Integer speedDownGravity = 65535;
    private byte[] keep2 = new byte[2];
    private Integer swerveTime = 65535;
    private Integer swerveGravity = 65535;
    private byte[] keep3 = new byte[2];
    private Integer idlingTime = 65535;
    private Integer idlingSpeed = 65535;
    private Integer idlingEngine = 65535;
    private Integer abnormalTime = 65535;
    private Integer abnormalSpeed = 65535;
    private Integer abnormalEngine = 65535;
    private Integer neutralGearTime = 65535;
    private Integer neutralGearSpeed = 65535;
    private Integer neutralGearEngine = 65535;
    private Integer engineTime = 65535;
    private Integer engineSpeed = 65535;
    private Integer engineOverspeed = 65535;
    private byte[] keep4 = new byte[8];

    /**
     * Both maps hold the same seven risk function ids and are filled once, in the static block.
     */
    private static Map<String, Object> intenseAlarmEnableMap = new HashMap<>();
    private static Map<String, Object> intenseAlarmParamMap = new HashMap<>();

    static {
        String[][] alarmEnableOrder = {{"2964081", "0"}, {"2964082", "1"}, {"2964083", "2"}, {"297001", "3"}, {"297002", "4"}, {"297003", "5"}, {"297004", "6"}};
        for (String[] ints : alarmEnableOrder) {
            intenseAlarmEnableMap.put(ints[0], ints[1]);
        }
        // Each entry lists field names in order: time first, then either gravity alone or speed
        // and engine, and the count decides which getters handelAlarmParam reads.
        String[][] intenseAlarmParamOrder = {{"2964081", "speedUpTime,speedUpGravity"}, {"2964082", "speedDownTime,speedDownGravity"}, {"2964083", "swerveTime,swerveGravity"}, {"297001", "idlingTime,idlingSpeed,idlingEngine"}, {"297002", "abnormalTime,abnormalSpeed,abnormalEngine"}, {"297003", "neutralGearTime,neutralGearSpeed,neutralGearEngine"}, {"297004", "engineTime,engineSpeed,engineOverspeed"}};
        for (String[] ints : intenseAlarmParamOrder) {
            intenseAlarmParamMap.put(ints[0], ints[1]);
        }
    }

    public NewChuanIntenseDriving(AdasParamSettingForm paramSettingForm) {
        for (AdasAlarmParamSetting paramSetting : paramSettingForm.getAdasAlarmParamSettings()) {
            // An id missing from the maps makes get return null, so the later toString call throws
            // NullPointerException.
            String key = paramSetting.getRiskFunctionId().toString();
            this.handelAlarmEnable(paramSetting, key);
            this.handelAlarmParam(paramSetting, key);
        }
    }

    private void handelAlarmParam(AdasAlarmParamSetting paramSetting, String key) {
        // For example, key "297001" splits into three names, so idlingTime takes the time
        // threshold, while idlingSpeed and idlingEngine take the speed and engine thresholds
        // passed through getOrDefault with 65535.
        String[] params = NewChuanIntenseDriving.intenseAlarmParamMap.get(key).toString().split(",");
        this.setValIfPresent(params[0], paramSetting.getTimeThreshold());
        if (params.length == 2) {
            this.setValIfPresent(params[1], IntegerUtil.getOrDefault(paramSetting.getGravityAccelerationThreshold(), 65535));
        }
        if (params.length == 3) {
            this.setValIfPresent(params[1], IntegerUtil.getOrDefault(paramSetting.getSpeedThreshold(), 65535));
            this.setValIfPresent(params[2], IntegerUtil.getOrDefault(paramSetting.getEngineThreshold(), 65535));
        }
    }

    private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {
        // The map value ("0" to "6") is parsed to an int and passed, with the current alarmEnable
        // and this setting's flag, to calBinaryData, whose result replaces alarmEnable.
        this.alarmEnable = this.calBinaryData(this.alarmEnable, paramSetting.getAlarmEnable(), Integer.parseInt(NewChuanIntenseDriving.intenseAlarmEnableMap.get(key).toString()));
    }
}
