/*
 * Builds a driver-assistance parameter message body from an ADAS settings form. The constructor
 * passes the common settings to the parent, then looks up each per-alarm setting's risk function
 * id in two static tables. One table gives the bit positions in alarmEnable for that alarm's
 * level-one and level-two switches. The other names, in a fixed order, the fields that receive
 * that alarm's thresholds, recording time and photo values. Fields that no setting reaches keep
 * their initial values, so a form that omits an alarm leaves that alarm's fields at 255.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.protocol.msg.t808.T808MsgBody;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 驾驶辅助参数设置
 */
@Data
public class GanDriverAssistance extends PublicParameters implements T808MsgBody {

    /**
     * Bit mask built up across all settings; each function id writes only its own bit positions,
     * so settings can arrive in any order.
     */
    private Long alarmEnable = 0L;

    /**
     * Starts at 2; only bit 0 is ever changed, by the road sign recognition flag of function
     * 196409.
     */
    private Long eventEnable = 2L;

    private byte[] keep1 = new byte[1];

    private Integer obstacleDistance = 255;

    private Integer obstacleSpeed = 255;

    private Integer obstacleVideoTime = 255;

    private Integer obstacleCameraNum = 255;

    private Integer obstacleCameraTime = 255;

    private Integer laneChangeTime = 255;

    private Integer laneChangeNum = 255;

    private Integer laneChangeSpeed = 255;

    private Integer laneChangeVideoTime = 255;

    private Integer laneChangeCameraNum = 255;

    private Integer laneChangeCameraTime = 255;

    private Integer deviateSpeed = 255;

    private Integer deviateVideoTime = 255;

    private Integer deviateCameraNum = 255;

    private Integer deviateCameraTime = 255;

    private Integer vehicleCollisionTime = 255;

    private Integer vehicleCollisionSpeed = 255;

    private Integer vehicleCollisionVideoTime = 255;

    private Integer vehicleCollisionCameraNum = 255;

    private Integer vehicleCollisionCameraTime = 255;

    private Integer pedestrianCollisionTime = 255;

    private Integer pedestrianCollisionSpeed = 255;

    private Integer pedestrianCollisionVideoTime = 255;

    private Integer pedestrianCollisionCameraNum = 255;

    private Integer pedestrianCollisionCameraTime = 255;

    private Integer distanceMail = 255;

    private Integer distanceSpeed = 255;

    private Integer distanceVideoTime = 255;

    private Integer distanceCameraNum = 255;

    private Integer distanceCameraTime = 255;

    private Integer speedLimitCameraNum = 255;

    private Integer speedLimitCameraTime = 255;

    private byte[] keep2 = new byte[4];

    private static Map<String, Object> assistAlarmEnableMap = new HashMap<>();
    
    private static Map<String, Object> assistAlarmParamMap = new HashMap<>();

    static {
        // Each value is a comma list of bit positions, level-one enable first and level-two
        // second; 196409 has a single position, 16, for its road sign enable.
        String[][] alarmEnableOrder = {{"196407", "0,1"}, {"196405", "2,3"}, {"196402", "4,5"}, {"196401", "6,7"}, {"196404", "8,9"},
                {"196403", "10,11"}, {"196409", "16"}};
        for (String[] ints : alarmEnableOrder) {
            assistAlarmEnableMap.put(ints[0], ints[1]);
        }

        // Names are listed by the index handelAlarmParam reads: 0 time or distance threshold, 1
        // speed, 2 recording time, 3 photo count, 4 photo time, plus laneChangeNum at index 5 for
        // 196405. The "null" entry for 196402 only keeps the later indexes aligned and is never
        // read.
        String[][] assistAlarmParamOrder = {{"196407", "obstacleDistance,obstacleSpeed,obstacleVideoTime,obstacleCameraNum,obstacleCameraTime"},
                {"196405", "laneChangeTime,laneChangeSpeed,laneChangeVideoTime,laneChangeCameraNum,laneChangeCameraTime,laneChangeNum"},
                {"196402", "null,deviateSpeed,deviateVideoTime,deviateCameraNum,deviateCameraTime"},
                {"196401", "vehicleCollisionTime,vehicleCollisionSpeed,vehicleCollisionVideoTime,vehicleCollisionCameraNum,vehicleCollisionCameraTime"},
                {"196404", "pedestrianCollisionTime,pedestrianCollisionSpeed,pedestrianCollisionVideoTime,pedestrianCollisionCameraNum,pedestrianCollisionCameraTime"},
                {"196403", "distanceMail,distanceSpeed,distanceVideoTime,distanceCameraNum,distanceCameraTime"},
                {"196409", "speedLimitCameraNum,speedLimitCameraTime"}};
        for (String[] ints : assistAlarmParamOrder) {
            assistAlarmParamMap.put(ints[0], ints[1]);
        }
    }

    public GanDriverAssistance(AdasParamSettingForm paramSettingForm) {
        super(paramSettingForm.getCommonParamSetting());
        for (AdasAlarmParamSetting paramSetting : paramSettingForm.getAdasAlarmParamSettings()) {
            // A risk function id missing from the static tables makes the later map lookups return
            // null and throw a NullPointerException.
            String functionId = paramSetting.getRiskFunctionId().toString();
            /** 报警使能*/
            handelAlarmEnable(paramSetting, functionId);
            /** 事件使能*/
            handleEventEnable(paramSetting, functionId);
            /** 参数设置*/
            handelAlarmParam(paramSetting, functionId);
        }
    }

    /**
     * The setting's getters are matched to field names by position in the split list, so the order
     * in assistAlarmParamMap decides which field each value lands in.
     */
    private void handelAlarmParam(AdasAlarmParamSetting paramSetting, String key) {
        String[] params = assistAlarmParamMap.get(key).toString().split(",");
        
        // Speed limit settings fill only two fields, and a null count or time falls back to 255
        // here. For example, a photograph number of 3 with no time gives speedLimitCameraNum 3 and
        // speedLimitCameraTime 255.
        if("196409".equals(key)){
        	setValIfPresent(params[0],paramSetting.getPhotographNumber()!=null?paramSetting.getPhotographNumber().intValue():255);
        	setValIfPresent(params[1],paramSetting.getPhotographTime()!=null?paramSetting.getPhotographTime().intValue():255);
        	return;
        }else if (!"196402".equals(key) && !"196405".equals(key)) {
        	//无该参数或报警类型
        	setValIfPresent(params[0],paramSetting.getTimeDistanceThreshold());
        }
        // Indexes 1 to 4 are written the same way for every function id except 196409.
        setValIfPresent(params[1],paramSetting.getAlarmLevelSpeedThreshold());
        setValIfPresent(params[2],paramSetting.getVideoRecordingTime());
        setValIfPresent(params[3],paramSetting.getPhotographNumber());
        setValIfPresent(params[4],paramSetting.getPhotographTime());
        // Lane change takes index 0 from the time slot threshold instead of the time distance
        // threshold, and its extra index 5 from the frequency threshold.
        if("196405".equals(key)){
        	setValIfPresent(params[0],paramSetting.getTimeSlotThreshold());
        	setValIfPresent(params[5],paramSetting.getFrequencyThreshold());
        }
    }

    private void handleEventEnable(AdasAlarmParamSetting paramSetting, String key) {
        if ("196409".equals(key)) {
            eventEnable = calBinaryData(eventEnable, paramSetting.getRoadSignRecognition(), 0);
        }
    }

    private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {
        if ("196409".equals(key)) {
            // 196409 maps to a single bit position, so its value is parsed directly instead of
            // being split.
            alarmEnable = calBinaryData(alarmEnable, paramSetting.getRoadSignEnable(), Integer.parseInt(assistAlarmEnableMap.get(key).toString()));
            return;
        }
        // For example, 196402 maps to "4,5", so its level-one enable goes to bit 4 and its
        // level-two enable to bit 5.
        String[] order = assistAlarmEnableMap.get(key).toString().split(",");
        alarmEnable = calBinaryData(alarmEnable, paramSetting.getOneLevelAlarmEnable(), Integer.parseInt(order[0]));
        alarmEnable = calBinaryData(alarmEnable, paramSetting.getTwoLevelAlarmEnable(), Integer.parseInt(order[1]));
    }

}
