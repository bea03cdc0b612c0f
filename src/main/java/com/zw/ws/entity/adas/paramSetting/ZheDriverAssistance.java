package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.protocol.msg.t808.T808MsgBody;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("Duplicates")
@Data
public class ZheDriverAssistance extends PublicParameters implements T808MsgBody {


    /**
     * 报警使能
     */
    private Long alarmEnable = 0x00000000L;

    /**
     * 事件使能
     */
    private Long eventEnable = 0x00000002L;

    private byte[] keep1 = new byte[1];

    /**
     * 障碍物报警时距阈值
     */
    private Integer obstacleDistance = 0xff;
    /**
     * 障碍物报警速度阈值
     */
    private Integer obstacleSpeed = 0xff;
    /**
     * 障碍物报警视频录制时间
     */
    private Integer obstacleVideoTime = 0xff;
    /**
     * 障碍物报警抓拍
     */
    private Integer obstacleCameraNum = 0xff;
    /**
     * 障碍物报警抓拍
     */
    private Integer obstacleCameraTime = 0xff;

    /**
     * 变道报警时间阈值
     */
    private Integer laneChangeTime = 0xff;
    /**
     * 变道报警频率阈值
     */
    private Integer laneChangeNum = 0xff;

    /**
     * 变道报警速度阈值
     */
    private Integer laneChangeSpeed = 0xff;
    /**
     * 变道报警视频录制时间
     */
    private Integer laneChangeVideoTime = 0xff;
    /**
     * 变道报警抓拍
     */
    private Integer laneChangeCameraNum = 0xff;
    /**
     * 变道报警抓拍
     */
    private Integer laneChangeCameraTime = 0xff;
    /**
     * 车道偏移警惕速度阈值
     */
    private Integer deviateSpeed = 0xff;
    /**
     * 车道偏移视频录制时间
     */
    private Integer deviateVideoTime = 0xff;
    /**
     * 车道偏移抓拍
     */
    private Integer deviateCameraNum = 0xff;
    /**
     * 车道偏移抓拍
     */
    private Integer deviateCameraTime = 0xff;

    /**
     * 车辆碰撞时间阈值
     */
    private Integer vehicleCollisionTime = 0xff;
    /**
     * 车辆碰撞速度阈值
     */
    private Integer vehicleCollisionSpeed = 0xff;
    /**
     * 车辆碰撞录制时间
     */
    private Integer vehicleCollisionVideoTime = 0xff;
    /**
     * 车辆碰撞抓拍
     */
    private Integer vehicleCollisionCameraNum = 0xff;
    /**
     * 车辆碰撞抓拍
     */
    private Integer vehicleCollisionCameraTime = 0xff;

    /**
     * 行人碰撞时间阈值
     */
    private Integer pedestrianCollisionTime = 0xff;
    /**
     * 行人碰撞速度阈值
     */
    private Integer pedestrianCollisionSpeed = 0xff;
    /**
     * 行人碰撞录制时间
     */
    private Integer pedestrianCollisionVideoTime = 0xff;
    /**
     * 行人碰撞抓拍
     */
    private Integer pedestrianCollisionCameraNum = 0xff;
    /**
     * 行人碰撞抓拍
     */
    private Integer pedestrianCollisionCameraTime = 0xff;

    /**
     * 车距阈值
     */
    private Integer distanceMail = 0xff;
    /**
     * 车距报警速度
     */
    private Integer distanceSpeed = 0xff;
    /**
     * 车距报警视频
     */
    private Integer distanceVideoTime = 0xff;
    /**
     * 车距报警抓拍
     */
    private Integer distanceCameraNum = 0xff;
    /**
     * 车距报警抓拍
     */
    private Integer distanceCameraTime = 0xff;

    /**
     * 交通标志抓拍
     */
    private Integer speedLimitCameraNum = 0xff;
    /**
     * 交通标志抓拍
     */
    private Integer speedLimitCameraTime = 0xff;
    private byte[] keep2 = new byte[4];

    private static Map<String, Object> assistAlarmEnableMap = new HashMap<>();

    static {
        // Maps a function id to the indexes passed to calBinaryData: the first is for the
        // level-one enable and the second for level two. 166409 has a single index, 16.
        String[][] alarmEnableOrder = {{"166407", "0,1"}, {"166405", "2,3"}, {"166402", "4,5"},
                {"166401", "6,7"}, {"166404", "8,9"}, {"166403", "10,11"}, {"166410", "12,13"}, {"166409", "16"}};

        for (String[] ints : alarmEnableOrder) {
            assistAlarmEnableMap.put(ints[0], ints[1]);
        }
    }

    private static Map<String, Object> assistAlarmParamMap = new HashMap<>();

    static {
        String[][] assistAlarmParamOrder = {
                {"166407", "obstacleDistance,obstacleSpeed,obstacleVideoTime,obstacleCameraNum,obstacleCameraTime"},
                {"166405", "laneChangeTime,laneChangeSpeed,laneChangeVideoTime,laneChangeCameraNum,laneChangeCameraTime,laneChangeNum"},
                {"166402", "null,deviateSpeed,deviateVideoTime,deviateCameraNum,deviateCameraTime"},
                {"166401", "vehicleCollisionTime,vehicleCollisionSpeed,vehicleCollisionVideoTime,vehicleCollisionCameraNum,vehicleCollisionCameraTime"},
                {"166404", "pedestrianCollisionTime,pedestrianCollisionSpeed,pedestrianCollisionVideoTime,pedestrianCollisionCameraNum,pedestrianCollisionCameraTime"},
                {"166403", "distanceMail,distanceSpeed,distanceVideoTime,distanceCameraNum,distanceCameraTime"},
                {"166409", "speedLimitCameraNum,speedLimitCameraTime"}
        };

        for (String[] ints : assistAlarmParamOrder) {
            assistAlarmParamMap.put(ints[0], ints[1]);
        }
    }


    /**
     * Functions that are absent from the form keep the 0xff parameter defaults and the initial
     * enable words.
     */
    public ZheDriverAssistance(AdasParamSettingForm paramSettingForm) {
        super(paramSettingForm.getCommonParamSetting());
        for (AdasAlarmParamSetting paramSetting : paramSettingForm.getAdasAlarmParamSettings()) {
            String functionId = paramSetting.getRiskFunctionId().toString();
            // 报警使能
            handelAlarmEnable(paramSetting, functionId);
            // 事件使能
            handleEventEnable(paramSetting, functionId);
            // 报警参数
            handelAlarmParam(paramSetting, functionId);
        }
    }

    private void handelAlarmParam(AdasAlarmParamSetting paramSetting, String key) {
        // 166410 has alarm-enable bits but no entry in the parameter table, so without this return
        // get(key) is null and toString() throws.
        if ("166410".equals(key)) {
            //166410 没有对应的报警参数，跳过
            return;
        }
        // Any function id missing from the table throws here. Since alarm enable is handled first,
        // an unknown id already fails in handelAlarmEnable.
        String[] params = assistAlarmParamMap.get(key).toString().split(",");
        // Traffic signs have only two parameters, so only indexes 0 and 1 exist; a missing count
        // or time falls back to 0xff, the same as the field defaults.
        if ("166409".equals(key)) {
            this.setValIfPresent(params[0], paramSetting.getPhotographNumber() == null ? 0xff :
                    paramSetting.getPhotographNumber());

            this.setValIfPresent(params[1], paramSetting.getPhotographTime() == null ? 0xff :
                    paramSetting.getPhotographTime());
            return;
        }
        // Neither branch can take a time-distance threshold here: for 166402 the first name in the
        // table is the literal "null", and for 166405 the first slot is filled further down from
        // the time-slot threshold.
        if (!"166402".equals(key) && !"166405".equals(key)) {
            this.setValIfPresent(params[0], paramSetting.getTimeDistanceThreshold());
        }
        this.setValIfPresent(params[1], paramSetting.getAlarmLevelSpeedThreshold());
        this.setValIfPresent(params[2], paramSetting.getVideoRecordingTime());
        this.setValIfPresent(params[3], paramSetting.getPhotographNumber());
        this.setValIfPresent(params[4], paramSetting.getPhotographTime());
        // This runs after the common assignments, so for 166405 the time-slot threshold is the
        // value left in laneChangeTime; the sixth name, laneChangeNum, exists only in this entry.
        if ("166405".equals(key)) {
            //变道报警 额外设置时隙门限和频率阈值
            this.setValIfPresent(params[0], paramSetting.getTimeSlotThreshold());
            this.setValIfPresent(params[5], paramSetting.getFrequencyThreshold());
        }
    }

    private void handleEventEnable(AdasAlarmParamSetting paramSetting, String key) {
        // Only 166409 touches eventEnable, and it uses index 0. Otherwise eventEnable keeps its
        // default of 0x00000002.
        if ("166409".equals(key)) {
            //处理事件使能 只有交通标志有事件使能
            eventEnable = calBinaryData(eventEnable, paramSetting.getRoadSignRecognition(), 0);
        }
    }

    private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {
        if ("166409".equals(key)) {
            // parseInt only works because the 166409 entry is one number with no comma.
            alarmEnable = calBinaryData(alarmEnable, paramSetting.getRoadSignEnable(),
                    Integer.parseInt(assistAlarmEnableMap.get(key).toString()));
        } else {
            String[] order = assistAlarmEnableMap.get(key).toString().split(",");
            alarmEnable = calBinaryData(alarmEnable, paramSetting.getOneLevelAlarmEnable(), Integer.parseInt(order[0]));
            alarmEnable = calBinaryData(alarmEnable, paramSetting.getTwoLevelAlarmEnable(), Integer.parseInt(order[1]));
        }
    }
}
