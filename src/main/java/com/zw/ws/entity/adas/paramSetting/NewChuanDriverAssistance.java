/*
 * Builds a driver-assistance parameter-setting message body from a settings form. Each alarm
 * setting in the form, keyed by its risk function id, sets bits in alarmEnable and eventEnable and
 * fills the matching per-function parameter fields. Two static lookup maps, filled once when the
 * class loads, supply each id's enable bit positions and its ordered field names. Fields not
 * reached by any setting keep their defaults (0xff for parameters). Lombok @Data generates the
 * accessors.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.protocol.msg.t808.T808MsgBody;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * 川标高级驾驶辅助系统参数设置
 */
@Data
public class NewChuanDriverAssistance extends PublicParameters implements T808MsgBody {
    /**
     * 报警使能
     */
    private Long alarmEnable = 0L;

    /**
     * 事件使能
     */
    private Long eventEnable = 2L;

    /**
     * 保留1 byte
     */
    private byte[] keep1 = new byte[1];

    /**
     * 前向碰撞报警 预警时间 0.1s(255)
     */
    private Integer obstacleDistance = 0xff;

    /**
     * 前向碰撞报警 车速 0.1KM/H(255)
     */
    private Integer obstacleSpeed = 0xff;

    /**
     * 前向碰撞报警 视频录制时间 秒(255)
     */
    private Integer obstacleVideoTime = 0xff;

    /**
     * 前向碰撞报警 拍摄张数 张(255)
     */
    private Integer obstacleCameraNum = 0xff;

    /**
     * 前向碰撞报警 拍摄间隔 秒(255)
     */
    private Integer obstacleCameraTime = 0xff;

    /**
     * 车道偏离报警 时间阈 0.1S(255)
     */
    private Integer laneChangeTime = 0xff;

    /**
     * 车道偏离报警 频率阈 次(255)
     */
    private Integer laneChangeNum = 0xff;

    /**
     * 车道偏离报警 车速 0.1KM/H(255)
     */
    private Integer laneChangeSpeed = 0xff;

    /**
     * 车道偏离报警 视频录制时间 秒(255)
     */
    private Integer laneChangeVideoTime = 0xff;

    /**
     * 车道偏离报警 拍摄张数 张(255)
     */
    private Integer laneChangeCameraNum = 0xff;

    /**
     * 车道偏离报警 拍摄间隔 秒(255)
     */
    private Integer laneChangeCameraTime = 0xff;

    /**
     * 车道偏离报警 车速 0.1KM/H(255)
     */
    private Integer deviateSpeed = 0xff;

    /**
     * 车道偏离报警 视频录制时间 秒(255)
     */
    private Integer deviateVideoTime = 0xff;

    /**
     * 车道偏离报警 拍摄张数 张(255)
     */
    private Integer deviateCameraNum = 0xff;

    /**
     * 车道偏离报警 拍摄间隔 秒(255)
     */
    private Integer deviateCameraTime = 0xff;

    /**
     * 车辆碰撞报警 预警时间 0.1s(255)
     */
    private Integer vehicleCollisionTime = 0xff;

    /**
     * 车辆碰撞报警 车速 0.1KM/H(255)
     */
    private Integer vehicleCollisionSpeed = 0xff;

    /**
     * 车辆碰撞报警 视频录制时间 秒(255)
     */
    private Integer vehicleCollisionVideoTime = 0xff;

    /**
     * 车辆碰撞报警 拍摄张数 张(255)
     */
    private Integer vehicleCollisionCameraNum = 0xff;

    /**
     * 车辆碰撞报警 拍摄间隔 秒(255)
     */
    private Integer vehicleCollisionCameraTime = 0xff;

    /**
     * 行人碰撞报警 预警时间 0.1s(255)
     */
    private Integer pedestrianCollisionTime = 0xff;

    /**
     * 行人碰撞报警 车速 0.1KM/H(255)
     */
    private Integer pedestrianCollisionSpeed = 0xff;

    /**
     * 行人碰撞报警 视频录制时间 秒(255)
     */
    private Integer pedestrianCollisionVideoTime = 0xff;

    /**
     * 行人碰撞报警 拍摄张数 张(255)
     */
    private Integer pedestrianCollisionCameraNum = 0xff;

    /**
     * 行人碰撞报警 拍摄间隔 秒(255)
     */
    private Integer pedestrianCollisionCameraTime = 0xff;

    /**
     * 车距过近报警 预警时间 0.1s(255)
     */
    private Integer distanceMail = 0xff;

    /**
     * 车距过近报警 车速 0.1KM/H(255)
     */
    private Integer distanceSpeed = 0xff;

    /**
     * 车距过近报警 视频录制时间 秒(255)
     */
    private Integer distanceVideoTime = 0xff;

    /**
     * 车距过近报警 拍摄张数 张(255)
     */
    private Integer distanceCameraNum = 0xff;

    /**
     * 车距过近报警 拍摄间隔 秒(255)
     */
    private Integer distanceCameraTime = 0xff;

    /**
     * 道路标志识别事  拍摄开停张数 张(255)
     */
    private Integer speedLimitCameraNum = 0xff;

    /**
     * 道路标志识别事件  拍摄开停间隔 秒(255)
     */
    private Integer speedLimitCameraTime = 0xff;

    /**
     * 侧翻报警  预警时间 0.1s(255)
     */
    private Integer rolloverTime = 0xff;

    /**
     * 侧翻报警  车速 0.1km/h(255)
     */
    private Integer rolloverSpeed = 0xff;

    /**
     * 侧翻报警  视频录制时间 s(255)
     */
    private Integer rolloverVideoTime = 0xff;

    /**
     * 侧翻报警  拍摄张数 张(255)
     */
    private Integer rolloverCameraNum = 0xff;

    /**
     * 侧翻报警  拍摄间隔 秒(255)
     */
    private Integer rolloverCameraTime = 0xff;

    /**
     * 保留4  byte
     */
    private byte[] keep2 = new byte[4];

    /**
     * Maps a function id to its alarm-enable bit positions as a string: "a,b" gives the one-level
     * and two-level bits, while 296409 and 296410 hold a single position that handelAlarmEnable
     * parses whole.
     */
    @SuppressWarnings("all")
    /**
     * 高级辅助驾驶系统报警使能位序
     */
    private static Map<String, Object> assistAlarmEnableMap = new HashMap<>();

    /**
     * Maps a function id to comma-separated field names in a fixed index order: 0 time threshold,
     * 1 speed, 2 video time, 3 photo count, 4 photo interval, and for 296405 only, 5 frequency;
     * 296409 instead lists photo count then interval.
     */
    @SuppressWarnings("all")
    /**
     * 高级辅助驾驶系统报警参数字段名
     */
    private static Map<String, Object> assistAlarmParamMap = new HashMap<>();

    static {
        // Positions 0 to 11 come in pairs, one pair per function; 12 to 15 are assigned by no
        // entry, and 16 and 17 take one bit each.
        String[][] alarmEnableOrder = {
                {"296407", "0,1"}, {"296405", "2,3"}, {"296402", "4,5"}, {"296401", "6,7"},
                {"296404", "8,9"}, {"296403", "10,11"}, {"296409", "16"}, {"296410", "17"}};
        // Map keys are the ids as strings, so lookups must use the string form of the risk
        // function id.
        for (String[] ints : alarmEnableOrder) {
            assistAlarmEnableMap.put(ints[0], ints[1]);
        }
        // 各功能对应的参数字段名, 按参数顺序排列
        String[][] assistAlarmParamOrder = {
                {"296407", "obstacleDistance,obstacleSpeed,obstacleVideoTime,obstacleCameraNum,obstacleCameraTime"},
                {"296405", "laneChangeTime,laneChangeSpeed,laneChangeVideoTime,laneChangeCameraNum,laneChangeCameraTime,laneChangeNum"},
                {"296402", "null,deviateSpeed,deviateVideoTime,deviateCameraNum,deviateCameraTime"},
                {"296401", "vehicleCollisionTime,vehicleCollisionSpeed,vehicleCollisionVideoTime,vehicleCollisionCameraNum,vehicleCollisionCameraTime"},
                {"296404", "pedestrianCollisionTime,pedestrianCollisionSpeed,pedestrianCollisionVideoTime,pedestrianCollisionCameraNum,pedestrianCollisionCameraTime"},
                {"296403", "distanceMail,distanceSpeed,distanceVideoTime,distanceCameraNum,distanceCameraTime"},
                {"296409", "speedLimitCameraNum,speedLimitCameraTime"},
                {"296410", "rolloverTime,rolloverSpeed,rolloverVideoTime,rolloverCameraNum,rolloverCameraTime"}
        };
        for (String[] ints : assistAlarmParamOrder) {
            assistAlarmParamMap.put(ints[0], ints[1]);
        }
    }

    /**
     * Leaves every field at its declared default: alarmEnable 0, eventEnable 2, parameters 0xff.
     */
    public NewChuanDriverAssistance() {

    }

    /**
     * Hands the common settings to the superclass, then processes each alarm setting in list
     * order. An id missing from the maps makes get return null, and toString then throws a
     * NullPointerException. If an id appears twice, its later values overwrite earlier fields and
     * are merged into the bit masks again.
     */
    public NewChuanDriverAssistance(AdasParamSettingForm paramSettingForm) {
        super(paramSettingForm.getCommonParamSetting());
        for (AdasAlarmParamSetting paramSetting : paramSettingForm.getAdasAlarmParamSettings()) {
            String functionId = paramSetting.getRiskFunctionId().toString();
            this.handelAlarmEnable(paramSetting, functionId);
            this.handleEventEnable(paramSetting, functionId);
            this.handelAlarmParam(paramSetting, functionId);
        }
    }

    /**
     * Resolves the field names for the id and writes the setting's values into them by index
     * through setValIfPresent.
     */
    private void handelAlarmParam(AdasAlarmParamSetting paramSetting, String key) {
        String[] params = assistAlarmParamMap.get(key).toString().split(",");
        // The road-sign function has only two fields. Here a null count or interval is replaced by
        // 0xff before the call, unlike the other branch, which passes values through unchanged.
        if ("296409".equals(key)) {
            this.setValIfPresent(params[0], paramSetting.getPhotographNumber() != null ? paramSetting.getPhotographNumber().intValue() : 0xff);
            this.setValIfPresent(params[1], paramSetting.getPhotographTime() != null ? paramSetting.getPhotographTime().intValue() : 0xff);
        } else {
            // 296402 has the placeholder at index 0, and 296405 fills index 0 from the time-slot
            // threshold below rather than from the time-distance threshold.
            if (!"296402".equals(key) && !"296405".equals(key)) {
                this.setValIfPresent(params[0], paramSetting.getTimeDistanceThreshold());
            }
            this.setValIfPresent(params[1], paramSetting.getAlarmLevelSpeedThreshold());
            this.setValIfPresent(params[2], paramSetting.getVideoRecordingTime());
            this.setValIfPresent(params[3], paramSetting.getPhotographNumber());
            this.setValIfPresent(params[4], paramSetting.getPhotographTime());

            // For 296405, params[0] is laneChangeTime and params[5] is laneChangeNum, the only
            // six-field entry.
            if ("296405".equals(key)) {
                this.setValIfPresent(params[0], paramSetting.getTimeSlotThreshold());
                this.setValIfPresent(params[5], paramSetting.getFrequencyThreshold());
            }
        }
    }

    /**
     * Only the road-sign function changes eventEnable, using bit position 0 and starting from the
     * default value 2.
     */
    private void handleEventEnable(AdasAlarmParamSetting paramSetting, String key) {
        if ("296409".equals(key)) {
            this.eventEnable = this.calBinaryData(this.eventEnable, paramSetting.getRoadSignRecognition(), 0);
        }
    }

    /**
     * 处理报警使能 计算 二进制 0,1 alarmEnable
     */
    private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {
        // Here the map value is the single position "16", so it is parsed without splitting; the
        // road-sign enable flag drives that bit.
        if ("296409".equals(key)) {
            this.alarmEnable = this.calBinaryData(this.alarmEnable, paramSetting.getRoadSignEnable(), Integer.parseInt(assistAlarmEnableMap.get(key).toString()));
        } else if("296410".equals(key)) {
            // The rollover function uses only its two-level flag, at bit 17.
            this.alarmEnable = this.calBinaryData(this.alarmEnable, paramSetting.getTwoLevelAlarmEnable(), Integer.parseInt(assistAlarmEnableMap.get(key).toString()));
        } else {
            // Example: 296405 maps to "2,3", so the one-level flag goes to bit 2 and the two-level
            // flag to bit 3; each call feeds the updated mask into the next.
            String[] order = assistAlarmEnableMap.get(key).toString().split(",");
            this.alarmEnable = this.calBinaryData(this.alarmEnable, paramSetting.getOneLevelAlarmEnable(), Integer.parseInt(order[0]));
            this.alarmEnable = this.calBinaryData(this.alarmEnable, paramSetting.getTwoLevelAlarmEnable(), Integer.parseInt(order[1]));
        }
    }
}
