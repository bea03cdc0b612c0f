/*
 * Builds a T808 message body of driver-assistance parameters from a settings form. The constructor
 * passes the common settings to the superclass. It then uses each alarm setting's risk function id
 * as the key into two static tables, which are filled once at class load and only read afterwards.
 * One table gives the positions passed to calBinaryData to fold the enable flags into alarmEnable.
 * The other gives the field names, in parameter order, that setValIfPresent fills. Fields the loop
 * never writes keep their initial values.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.protocol.msg.t808.T808MsgBody;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class ShanDriverAssistance extends PublicParameters implements T808MsgBody {
    /**
     * alarmEnable starts at 0 and eventEnable at 2. Each is replaced by calBinaryData's result for
     * every setting that touches it, so flags from all settings in the loop build up in the same
     * value.
     */
    private Long alarmEnable=0L;
    private Long eventEnable=2L;
    private byte[] keep1 = new byte[1];

    /**
     * Each parameter starts at 255 and keeps that value unless handelAlarmParam writes it for the
     * matching function id.
     */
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

    /* function id -> bit positions in alarmEnable */
    private static Map<String,Object> assistAlarmEnableMap = new HashMap<>();
    /* function id -> field names, in parameter order */
    private static Map<String,Object> assistAlarmParamMap = new HashMap<>();

    static {
        // Every id except 186409 has two positions: the first for the one-level enable and the
        // second for the two-level enable. 186409 has a single position, which handelAlarmEnable
        // reads with Integer.parseInt on the whole entry, so that entry must not contain a comma.
        String[][] alarmEnable = new String[][]{{"186407", "0,1"},{"186405", "2,3"},{"186402", "4,5"},{"186401", "6,7"},{"186404", "8,9"},{"186403", "10,11"},{"186409", "16"}};
        for (String[] ints : alarmEnable) {
            assistAlarmEnableMap.put(ints[0],ints[1]);
        }
        // Name order must match the getter order in handelAlarmParam. The "null" at index 0 for
        // 186402 is never passed on, because index 0 is skipped for that id. Only 186405 lists a
        // sixth name.
        String[][] assistAlarmParamOrder = new String[][]{{"186407", "obstacleDistance,obstacleSpeed,obstacleVideoTime,obstacleCameraNum,obstacleCameraTime"},
        { "186405", "laneChangeTime,laneChangeSpeed,laneChangeVideoTime,laneChangeCameraNum,laneChangeCameraTime,laneChangeNum" },
        { "186402", "null,deviateSpeed,deviateVideoTime,deviateCameraNum,deviateCameraTime"  },
        { "186401", "vehicleCollisionTime,vehicleCollisionSpeed,vehicleCollisionVideoTime,vehicleCollisionCameraNum,vehicleCollisionCameraTime" },/**车辆碰撞*/
        { "186404", "pedestrianCollisionTime,pedestrianCollisionSpeed,pedestrianCollisionVideoTime,pedestrianCollisionCameraNum,pedestrianCollisionCameraTime" },/**行人碰撞*/
        { "186403", "distanceMail,distanceSpeed,distanceVideoTime,distanceCameraNum,distanceCameraTime"  },/**车距监测*/
        { "186409", "speedLimitCameraNum,speedLimitCameraTime" }};/**交通标志识别 */
        for (String[] ints : assistAlarmParamOrder) {
            assistAlarmParamMap.put(ints[0],ints[1]);
        }
    }

    public ShanDriverAssistance(AdasParamSettingForm paramSettingForm) {
        super(paramSettingForm.getCommonParamSetting());
        for (AdasAlarmParamSetting paramSetting : paramSettingForm.getAdasAlarmParamSettings()) {
            // A null id throws NullPointerException here. An id missing from the tables makes get
            // return null, so toString in the handlers throws.
            String functionId = paramSetting.getRiskFunctionId().toString();
            handelAlarmEnable(paramSetting,functionId);
            handleEventEnable(paramSetting,functionId);
            handelAlarmParam(paramSetting,functionId);
        }
    }

    private void handelAlarmParam(AdasAlarmParamSetting paramSetting, String key) {
        // Index 0 takes the time or distance threshold, 1 the speed threshold, 2 the video
        // recording time, 3 the photograph count and 4 the photograph interval.
        String[] params = assistAlarmParamMap.get(key).toString().split(",");
        if ("186409".equals(key)) {
            // Only for 186409 is a null photograph value replaced by 255 before it is passed on.
            setValIfPresent(params[0],paramSetting.getPhotographNumber() != null ? paramSetting.getPhotographNumber() : 255);
            setValIfPresent(params[1],paramSetting.getPhotographTime() != null ? paramSetting.getPhotographTime() : 255);
            return;
        }
        // 186402 has no real field at index 0, and 186405 fills index 0 from a different getter
        // below.
        if (!"186402".equals(key) && !"186405".equals(key)) {
            setValIfPresent(params[0],paramSetting.getTimeDistanceThreshold());

        }
        setValIfPresent(params[1],paramSetting.getAlarmLevelSpeedThreshold());
        setValIfPresent(params[2],paramSetting.getVideoRecordingTime());
        setValIfPresent(params[3],paramSetting.getPhotographNumber());
        setValIfPresent(params[4],paramSetting.getPhotographTime());
        // For example, with 186405, laneChangeTime gets the time-slot threshold and laneChangeNum,
        // at index 5, gets the frequency threshold.
        if("186405".equals(key)){
            setValIfPresent(params[0],paramSetting.getTimeSlotThreshold());
            setValIfPresent(params[5],paramSetting.getFrequencyThreshold());
        }
    }

    private void handleEventEnable(AdasAlarmParamSetting paramSetting, String key) {
        // Only the 186409 setting changes eventEnable, at position 0.
        if ("186409".equals(key)) {
            eventEnable = calBinaryData(eventEnable,paramSetting.getRoadSignRecognition(),0);
        }
    }

    private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {
        if ("186409".equals(key)) {
            alarmEnable = calBinaryData(alarmEnable,paramSetting.getRoadSignEnable(),Integer.parseInt(assistAlarmEnableMap.get(key).toString()));
        } else {
            // For example, 186402 maps to "4,5", so the one-level enable goes to position 4 and
            // the two-level enable to position 5.
            String[] order = assistAlarmEnableMap.get(key).toString().split(",");
            alarmEnable = calBinaryData(alarmEnable,paramSetting.getOneLevelAlarmEnable(),Integer.parseInt(order[0]));
            alarmEnable = calBinaryData(alarmEnable,paramSetting.getTwoLevelAlarmEnable(),Integer.parseInt(order[1]));
        }
    }
}
