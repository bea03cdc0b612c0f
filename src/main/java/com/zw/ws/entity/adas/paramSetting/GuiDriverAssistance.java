/*
 * Builds a driver-assistance alarm parameter message body from an AdasParamSettingForm. The common
 * settings go to the PublicParameters super constructor, and each per-function setting in the form
 * is folded into two enable words and a flat set of numeric fields. Two static tables, keyed by
 * the risk function id as text, drive this folding. One gives the bit positions used for the
 * alarm-enable word. The other gives, in a fixed slot order, the names of the fields that receive
 * each threshold. Numeric fields start at 255, and the getters expose whatever the constructor and
 * setters leave in them.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.protocol.msg.t808.T808MsgBody;
import lombok.EqualsAndHashCode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Lombok builds equals and hashCode from the fields declared in this class only, so two instances
 * whose PublicParameters values differ but whose own fields match compare equal.
 */
@EqualsAndHashCode(callSuper = false)
public class GuiDriverAssistance extends PublicParameters implements T808MsgBody {
    /**
     * 报警使能,1有效,0无效，默认 xx00 0000
     */
    private Long alarmEnable = 0L;

    /**
     * 事件使能，1有效，0无效
     */
    private Long eventEnable = 2L;

    /**
     * 保留字段 1
     */
    private byte[] keep1 = new byte[1];

    /**
     * 障碍物报警距离阀值
     * 当前车辆与前方车辆或障碍物的安全距离，默认值为无效0xFF,单位 100ms，取值范围为0～10
     */
    private Integer obstacleDistance = 255;
    /**
     * 速度阀值,单位 Km/h
     */
    private Integer obstacleSpeed = 255;
    /**
     * 报警录像时间,单位 秒（s）
     */
    private Integer obstacleVideoTime = 255;
    /**
     * 抓拍的摄像头通道数量
     */
    private Integer obstacleCameraNum = 255;
    /**
     * 抓拍张数
     */
    private Integer obstacleCameraTime = 255;
    /**
     * 时间阀值
     */
    private Integer laneChangeTime = 255;
    /**
     * 车道变化报警频率
     */
    private Integer laneChangeNum = 255;
    /**
     * 速度阀值
     */
    private Integer laneChangeSpeed = 255;
    /**
     * 报警录像时间，单位 秒（s）
     */
    private Integer laneChangeVideoTime = 255;
    /**
     * 抓拍的摄像头通道
     */
    private Integer laneChangeCameraNum = 255;
    /**
     * 抓拍张数
     */
    private Integer laneChangeCameraTime = 255;
    /**
     * 偏离检测速度的阀值,单位 Km/h
     */
    private Integer deviateSpeed = 255;
    /**
     * 报警录像时间，单位 秒（s）
     */
    private Integer deviateVideoTime = 255;
    /**
     * 抓拍摄像头通道
     */
    private Integer deviateCameraNum = 255;
    /**
     * 抓拍张数
     */
    private Integer deviateCameraTime = 255;
    /**
     * 报警时间阀值
     */
    private Integer vehicleCollisionTime = 255;
    /**
     * 速度阀值,单位 Km/h
     */
    private Integer vehicleCollisionSpeed = 255;
    /**
     * 报警录像时间,单位 秒（s）
     */
    private Integer vehicleCollisionVideoTime = 255;
    /**
     * 抓拍摄像头通道
     */
    private Integer vehicleCollisionCameraNum = 255;
    /**
     * 抓拍张数
     */
    private Integer vehicleCollisionCameraTime = 255;
    /**
     * 报警时间阀值
     */
    private Integer pedestrianCollisionTime = 255;
    /**
     * 速度阀值，单位 Km/h
     */
    private Integer pedestrianCollisionSpeed = 255;
    /**
     * 报警录像时间，单位 秒（s）
     */
    private Integer pedestrianCollisionVideoTime = 255;
    /**
     * 抓拍摄像头通道
     */
    private Integer pedestrianCollisionCameraNum = 255;
    /**
     * 抓拍张数
     */
    private Integer pedestrianCollisionCameraTime = 255;
    /**
     * 提示间隔时间，单位:min
     */
    private Integer distanceMail = 255;
    /**
     * 速度阀值
     */
    private Integer distanceSpeed = 255;
    /**
     * 报警录像时间,单位 秒（s）
     */
    private Integer distanceVideoTime = 255;
    /**
     * 抓拍的摄像头通道
     */
    private Integer distanceCameraNum = 255;
    /**
     * 抓拍的张数
     */
    private Integer distanceCameraTime = 255;
    /**
     * 抓拍摄像头通道数量
     */
    private Integer speedLimitCameraNum = 255;
    /**
     * 照相间隔时间，单位 分(min)
     */
    private Integer speedLimitCameraTime = 255;
    /**
     * 保留字段 4
     */
    private byte[] keep2 = new byte[4];

    /**
     * 报警ID与报警bit的对应顺序
     */
    private static Map<String, Object> assistAlarmEnableMap = new HashMap<>();

    static {
        // 146409 为交通标志识别，只占一个bit
        String[][] alarmEnableOrder = {
                {"146407", "0,1"},
                {"146405", "2,3"},
                {"146402", "4,5"},
                {"146401", "6,7"},
                {"146404", "8,9"},
                {"146403", "10,11"},
                {"146409", "16"}
        };
        // Each row becomes a key and its comma-separated position text; the values are Strings
        // stored under an Object type, which is why readers call toString before splitting or
        // parsing them.
        for (String[] ints: alarmEnableOrder) {
            assistAlarmEnableMap.put(ints[0], ints[1]);
        }
    }

    /**
     * 报警ID与报警参数的对应顺序
     */
    private static Map<String, Object> assistAlarmParamMap = new HashMap<>();

    static {
        // Slot order is fixed and read by index in handelAlarmParam: 0 time or distance threshold,
        // 1 speed, 2 video time, 3 photo number, 4 photo time, and a sixth slot for frequency only
        // in the 146405 row. The 146409 row has just two slots, photo number then photo time, and
        // has its own branch. The "null" placeholder in the 146402 row sits in slot 0, which is
        // never written for that id.
        String[][] assistAlarmParamOrder = {
                {"146407", "obstacleDistance,obstacleSpeed,obstacleVideoTime,obstacleCameraNum,obstacleCameraTime"},
                {"146405", "laneChangeTime,laneChangeSpeed,laneChangeVideoTime,laneChangeCameraNum,laneChangeCameraTime,laneChangeNum"},
                {"146402", "null,deviateSpeed,deviateVideoTime,deviateCameraNum,deviateCameraTime"},
                {"146401", "vehicleCollisionTime,vehicleCollisionSpeed,vehicleCollisionVideoTime,vehicleCollisionCameraNum,vehicleCollisionCameraTime"},
                {"146404", "pedestrianCollisionTime,pedestrianCollisionSpeed,pedestrianCollisionVideoTime,pedestrianCollisionCameraNum,pedestrianCollisionCameraTime"},
                {"146403", "distanceMail,distanceSpeed,distanceVideoTime,distanceCameraNum,distanceCameraTime"},
                {"146409", "speedLimitCameraNum,speedLimitCameraTime"}
        };
        // Both static blocks run once when the class is loaded, and the shown code never changes
        // the maps afterwards, so every instance reads the same two tables.
        for (String[] ints: assistAlarmParamOrder) {
            assistAlarmParamMap.put(ints[0], ints[1]);
        }
    }

    /**
     * Settings are handled in list order, and each step reads and replaces the current
     * alarmEnable, eventEnable and field values, so a later setting with the same function id is
     * applied on top of what an earlier one left. Every risk function id must be one of the seven
     * table keys. For any other id the map lookup returns null, and the toString call on it throws
     * NullPointerException, which already happens in the alarm-enable step before the parameter
     * step runs.
     */
    public GuiDriverAssistance(AdasParamSettingForm paramSettingForm) {
        /* 公共参数设置 */
        super(paramSettingForm.getCommonParamSetting());
        // 累计对应功能的报警开关和报警内容
        for (AdasAlarmParamSetting paramSetting : paramSettingForm.getAdasAlarmParamSettings()) {
            // The id's toString result is used as the key, so it has to match the plain decimal
            // text in the tables, such as "146407".
            String functionId = paramSetting.getRiskFunctionId().toString();
            // 报警开关
            this.handelAlarmEnable(paramSetting, functionId);
            // 事件开关
            this.handleEventEnable(paramSetting, functionId);
            // 报警参数
            this.handelAlarmParam(paramSetting, functionId);
        }
    }

    /**
     * 处理报警参数
     * 146407 timeDistanceThreshold->obstacleDistance；alarmLevelSpeedThreshold->obstacleSpeed；videoRecordingTime->obstacleVideoTime；photographNumber->obstacleCameraNum；photographTime->obstacleCameraTime；
     * 146405 timeSlotThreshold->laneChangeTime; frequencyThreshold->laneChangeNum; alarmLevelSpeedThreshold->laneChangeSpeed; videoRecordingTime->laneChangeVideoTime; photographNumber->laneChangeCameraNum; photographTime->laneChangeCameraTime;
     * 146402 alarmLevelSpeedThreshold->deviateSpeed; videoRecordingTime->deviateVideoTime; photographNumber->deviateCameraNum; photographTime->deviateCameraTime;
     * 146401 timeDistanceThreshold->vehicleCollisionTime; alarmLevelSpeedThreshold->vehicleCollisionSpeed; videoRecordingTime->vehicleCollisionVideoTime; photographNumber->vehicleCollisionCameraNum; photographTime->vehicleCollisionCameraTime;
     * 146404 timeDistanceThreshold->pedestrianCollisionTime; alarmLevelSpeedThreshold->pedestrianCollisionSpeed; videoRecordingTime->pedestrianCollisionVideoTime; photographNumber->pedestrianCollisionCameraNum; photographTime->pedestrianCollisionCameraTime;
     * 146403 timeDistanceThreshold->distanceMail; alarmLevelSpeedThreshold->distanceSpeed; videoRecordingTime->distanceVideoTime; photographNumber->distanceCameraNum; photographTime->distanceCameraTime;
     * 146409 photographNumber->speedLimitCameraNum; photographTime->speedLimitCameraTime;
     */
    private void handelAlarmParam(AdasAlarmParamSetting paramSetting, String key) {
        // Slot names for this function are looked up and split. The array has length 2 for 146409,
        // 6 for 146405 and 5 for the other ids, and each branch below reads only indexes that
        // exist for the keys that reach it.
        String[] params = assistAlarmParamMap.get(key).toString().split(",");
        // 交通限速识别
        if ("146409".equals(key)) {
            // For 146409 a null photo number or photo time is replaced by 255, the same value the
            // fields start with, before being handed over with its field name; present values are
            // narrowed to int with intValue.
            this.setValIfPresent(params[0], paramSetting.getPhotographNumber()!= null ? paramSetting.getPhotographNumber().intValue() : 255);
            this.setValIfPresent(params[1], paramSetting.getPhotographTime()!= null ? paramSetting.getPhotographTime().intValue() : 255);
            // Returning here keeps the five-slot code below from reading params[2] and beyond,
            // which the two-slot 146409 row does not have and which would throw
            // ArrayIndexOutOfBoundsException.
            return;
        }
        // 除交通识别以外的报警参数处理
        if(!"146402".equals(key) && !"146405".equals(key)) {
            // 146402 is skipped because its slot 0 holds the text null rather than a field name.
            // 146405 is skipped because its slot 0 is filled from the time slot threshold further
            // down. The other four ids send the time-distance threshold to slot 0; for example,
            // 146403 sends it to distanceMail.
            this.setValIfPresent(params[0], paramSetting.getTimeDistanceThreshold());
        }
        // Slots 1 to 4 are filled the same way for the six ids with five or six slots, and the
        // setting's values are passed as they come, without the 255 substitution used for 146409.
        this.setValIfPresent(params[1], paramSetting.getAlarmLevelSpeedThreshold());
        this.setValIfPresent(params[2], paramSetting.getVideoRecordingTime());
        this.setValIfPresent(params[3], paramSetting.getPhotographNumber());
        this.setValIfPresent(params[4], paramSetting.getPhotographTime());

        // Lane change has two extra inputs. Its slot 0 takes the time slot threshold, and slot 5,
        // which only its row has, takes the frequency threshold and names laneChangeNum.
        if("146405".equals(key)) {
            this.setValIfPresent(params[0], paramSetting.getTimeSlotThreshold());
            this.setValIfPresent(params[5], paramSetting.getFrequencyThreshold());
        }
    }

    /**
     * 处理事件开关
     */
    private void handleEventEnable(AdasAlarmParamSetting paramSetting, String key) {

        // Only a 146409 setting changes eventEnable, combining its road-sign-recognition flag into
        // the current word at position 0. For any other id eventEnable keeps its starting value of
        // 2 unless it is replaced through setEventEnable.
        if("146409".equals(key)) {
            // roadSignRecognition 表示交通标志识别事件开关
            eventEnable = calBinaryData(eventEnable, paramSetting.getRoadSignRecognition(), 0);
        }
    }

    /**
     * 处理报警开关
     * 报警功能id 与 bit对应关系
     * 146407 obstacle 0x1,0x2; 前方接近车、行人、障碍物
     * 146405 laneChange 0x4,0x8; 车道偏移预警
     * 146402 deviate 0x10,0x20; 车道偏离报警
     * 146401 vehicleCollision 0x40,0x80; 前方碰撞预警
     * 146404 pedestrianCollision 0x100,0x200; 行人碰撞预警
     * 146403 distance 0x400,0x800; 远近光灯控制
     * 146409 roadSign 0x10000; 交通标志检测
     */
    private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {

        // 146409 has a single position in the enable table, "16", parsed as one int. Its flag
        // comes from the road-sign enable instead of the level one and level two flags, and
        // position 16 matches the 0x10000 mask listed above (1 << 16 = 0x10000).
        if("146409".equals(key)) {
            // roadSignEnable 表示交通限速识别开关
            alarmEnable = calBinaryData(alarmEnable, paramSetting.getRoadSignEnable(), Integer.parseInt(assistAlarmEnableMap.get(key).toString()));
            // This return is needed because splitting "16" gives one element, so reading order[1]
            // below would throw ArrayIndexOutOfBoundsException.
            return;
        }
        // Other ids have two positions. For example, 146402 maps to "4,5", so level one goes to
        // position 4 and level two to position 5, the 0x10 and 0x20 masks listed above.
        String[] order = assistAlarmEnableMap.get(key).toString().split(",");
        alarmEnable = calBinaryData(alarmEnable, paramSetting.getOneLevelAlarmEnable(), Integer.parseInt(order[0]));
        // Each call takes the word left by the previous one, so both levels from every setting
        // build up in the same alarmEnable, which starts at 0.
        alarmEnable = calBinaryData(alarmEnable, paramSetting.getTwoLevelAlarmEnable(), Integer.parseInt(order[1]));
    }

    /**
     * Holds the word built by the constructor from the level flags and the road-sign enable,
     * unless it was replaced through setAlarmEnable.
     */
    public Long getAlarmEnable() {
        return alarmEnable;
    }

    public Long getEventEnable() {
        return eventEnable;
    }

    /**
     * Returns the held array itself, not a copy, so writing into it changes this object's reserved
     * bytes; keep1 starts as one zero byte.
     */
    public byte[] getKeep1() {
        return keep1;
    }

    public Integer getObstacleDistance() {
        return obstacleDistance;
    }

    public Integer getObstacleSpeed() {
        return obstacleSpeed;
    }

    public Integer getObstacleVideoTime() {
        return obstacleVideoTime;
    }

    public Integer getObstacleCameraNum() {
        return obstacleCameraNum;
    }

    public Integer getObstacleCameraTime() {
        return obstacleCameraTime;
    }

    /**
     * This field is named in slot 0 of the 146405 row, which is paired with the time slot
     * threshold rather than the time-distance threshold.
     */
    public Integer getLaneChangeTime() {
        return laneChangeTime;
    }

    /**
     * This field is named in slot 5 of the 146405 row, the only sixth slot in the table, and is
     * paired with the frequency threshold.
     */
    public Integer getLaneChangeNum() {
        return laneChangeNum;
    }

    public Integer getLaneChangeSpeed() {
        return laneChangeSpeed;
    }

    public Integer getLaneChangeVideoTime() {
        return laneChangeVideoTime;
    }

    public Integer getLaneChangeCameraNum() {
        return laneChangeCameraNum;
    }

    public Integer getLaneChangeCameraTime() {
        return laneChangeCameraTime;
    }

    /**
     * 146402 has no field in slot 0, so the deviate group has no time value, and this speed field
     * is its slot 1.
     */
    public Integer getDeviateSpeed() {
        return deviateSpeed;
    }

    public Integer getDeviateVideoTime() {
        return deviateVideoTime;
    }

    public Integer getDeviateCameraNum() {
        return deviateCameraNum;
    }

    public Integer getDeviateCameraTime() {
        return deviateCameraTime;
    }

    public Integer getVehicleCollisionTime() {
        return vehicleCollisionTime;
    }

    public Integer getVehicleCollisionSpeed() {
        return vehicleCollisionSpeed;
    }

    public Integer getVehicleCollisionVideoTime() {
        return vehicleCollisionVideoTime;
    }

    public Integer getVehicleCollisionCameraNum() {
        return vehicleCollisionCameraNum;
    }

    public Integer getVehicleCollisionCameraTime() {
        return vehicleCollisionCameraTime;
    }

    public Integer getPedestrianCollisionTime() {
        return pedestrianCollisionTime;
    }

    public Integer getPedestrianCollisionSpeed() {
        return pedestrianCollisionSpeed;
    }

    public Integer getPedestrianCollisionVideoTime() {
        return pedestrianCollisionVideoTime;
    }

    public Integer getPedestrianCollisionCameraNum() {
        return pedestrianCollisionCameraNum;
    }

    public Integer getPedestrianCollisionCameraTime() {
        return pedestrianCollisionCameraTime;
    }

    /**
     * This field is slot 0 of the 146403 row, so it is paired with that setting's time-distance
     * threshold.
     */
    public Integer getDistanceMail() {
        return distanceMail;
    }

    public Integer getDistanceSpeed() {
        return distanceSpeed;
    }

    public Integer getDistanceVideoTime() {
        return distanceVideoTime;
    }

    public Integer getDistanceCameraNum() {
        return distanceCameraNum;
    }

    public Integer getDistanceCameraTime() {
        return distanceCameraTime;
    }

    /**
     * This field is slot 0 of the two-slot 146409 row, paired with the photo number, or with 255
     * when that number is null.
     */
    public Integer getSpeedLimitCameraNum() {
        return speedLimitCameraNum;
    }

    public Integer getSpeedLimitCameraTime() {
        return speedLimitCameraTime;
    }

    /**
     * Returns the held array itself, not a copy; keep2 starts as four zero bytes.
     */
    public byte[] getKeep2() {
        return keep2;
    }

    public void setAlarmEnable(Long alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public void setEventEnable(Long eventEnable) {
        this.eventEnable = eventEnable;
    }

    /**
     * Stores the caller's array reference as-is, without checking its length.
     */
    public void setKeep1(byte[] keep1) {
        this.keep1 = keep1;
    }

    public void setObstacleDistance(Integer obstacleDistance) {
        this.obstacleDistance = obstacleDistance;
    }

    public void setObstacleSpeed(Integer obstacleSpeed) {
        this.obstacleSpeed = obstacleSpeed;
    }

    public void setObstacleVideoTime(Integer obstacleVideoTime) {
        this.obstacleVideoTime = obstacleVideoTime;
    }

    public void setObstacleCameraNum(Integer obstacleCameraNum) {
        this.obstacleCameraNum = obstacleCameraNum;
    }

    public void setObstacleCameraTime(Integer obstacleCameraTime) {
        this.obstacleCameraTime = obstacleCameraTime;
    }

    public void setLaneChangeTime(Integer laneChangeTime) {
        this.laneChangeTime = laneChangeTime;
    }

    public void setLaneChangeNum(Integer laneChangeNum) {
        this.laneChangeNum = laneChangeNum;
    }

    public void setLaneChangeSpeed(Integer laneChangeSpeed) {
        this.laneChangeSpeed = laneChangeSpeed;
    }

    public void setLaneChangeVideoTime(Integer laneChangeVideoTime) {
        this.laneChangeVideoTime = laneChangeVideoTime;
    }

    public void setLaneChangeCameraNum(Integer laneChangeCameraNum) {
        this.laneChangeCameraNum = laneChangeCameraNum;
    }

    public void setLaneChangeCameraTime(Integer laneChangeCameraTime) {
        this.laneChangeCameraTime = laneChangeCameraTime;
    }

    public void setDeviateSpeed(Integer deviateSpeed) {
        this.deviateSpeed = deviateSpeed;
    }

    public void setDeviateVideoTime(Integer deviateVideoTime) {
        this.deviateVideoTime = deviateVideoTime;
    }

    public void setDeviateCameraNum(Integer deviateCameraNum) {
        this.deviateCameraNum = deviateCameraNum;
    }

    public void setDeviateCameraTime(Integer deviateCameraTime) {
        this.deviateCameraTime = deviateCameraTime;
    }

    public void setVehicleCollisionTime(Integer vehicleCollisionTime) {
        this.vehicleCollisionTime = vehicleCollisionTime;
    }

    public void setVehicleCollisionSpeed(Integer vehicleCollisionSpeed) {
        this.vehicleCollisionSpeed = vehicleCollisionSpeed;
    }

    public void setVehicleCollisionVideoTime(Integer vehicleCollisionVideoTime) {
        this.vehicleCollisionVideoTime = vehicleCollisionVideoTime;
    }

    public void setVehicleCollisionCameraNum(Integer vehicleCollisionCameraNum) {
        this.vehicleCollisionCameraNum = vehicleCollisionCameraNum;
    }

    public void setVehicleCollisionCameraTime(Integer vehicleCollisionCameraTime) {
        this.vehicleCollisionCameraTime = vehicleCollisionCameraTime;
    }

    public void setPedestrianCollisionTime(Integer pedestrianCollisionTime) {
        this.pedestrianCollisionTime = pedestrianCollisionTime;
    }

    public void setPedestrianCollisionSpeed(Integer pedestrianCollisionSpeed) {
        this.pedestrianCollisionSpeed = pedestrianCollisionSpeed;
    }

    public void setPedestrianCollisionVideoTime(Integer pedestrianCollisionVideoTime) {
        this.pedestrianCollisionVideoTime = pedestrianCollisionVideoTime;
    }

    public void setPedestrianCollisionCameraNum(Integer pedestrianCollisionCameraNum) {
        this.pedestrianCollisionCameraNum = pedestrianCollisionCameraNum;
    }

    public void setPedestrianCollisionCameraTime(Integer pedestrianCollisionCameraTime) {
        this.pedestrianCollisionCameraTime = pedestrianCollisionCameraTime;
    }

    public void setDistanceMail(Integer distanceMail) {
        this.distanceMail = distanceMail;
    }

    public void setDistanceSpeed(Integer distanceSpeed) {
        this.distanceSpeed = distanceSpeed;
    }

    public void setDistanceVideoTime(Integer distanceVideoTime) {
        this.distanceVideoTime = distanceVideoTime;
    }

    public void setDistanceCameraNum(Integer distanceCameraNum) {
        this.distanceCameraNum = distanceCameraNum;
    }

    public void setDistanceCameraTime(Integer distanceCameraTime) {
        this.distanceCameraTime = distanceCameraTime;
    }

    public void setSpeedLimitCameraNum(Integer speedLimitCameraNum) {
        this.speedLimitCameraNum = speedLimitCameraNum;
    }

    public void setSpeedLimitCameraTime(Integer speedLimitCameraTime) {
        this.speedLimitCameraTime = speedLimitCameraTime;
    }

    /**
     * Stores the caller's array reference as-is, without checking its length.
     */
    public void setKeep2(byte[] keep2) {
        this.keep2 = keep2;
    }

    /**
     * Written by hand. It prints the two reserved arrays through Arrays.toString so that their
     * byte contents appear, and it includes no PublicParameters values.
     */
    @Override
    public String toString() {
        return "GuiDriverAssistance(alarmEnable=" + this.getAlarmEnable() + ", eventEnable=" + this.getEventEnable() + ", keep1=" + Arrays.toString(this.getKeep1()) + ", obstacleDistance=" + this.getObstacleDistance() + ", obstacleSpeed=" + this.getObstacleSpeed() + ", obstacleVideoTime=" + this.getObstacleVideoTime() + ", obstacleCameraNum=" + this.getObstacleCameraNum() + ", obstacleCameraTime=" + this.getObstacleCameraTime() + ", laneChangeTime=" + this.getLaneChangeTime() + ", laneChangeNum=" + this.getLaneChangeNum() + ", laneChangeSpeed=" + this.getLaneChangeSpeed() + ", laneChangeVideoTime=" + this.getLaneChangeVideoTime() + ", laneChangeCameraNum=" + this.getLaneChangeCameraNum() + ", laneChangeCameraTime=" + this.getLaneChangeCameraTime() + ", deviateSpeed=" + this.getDeviateSpeed() + ", deviateVideoTime=" + this.getDeviateVideoTime() + ", deviateCameraNum=" + this.getDeviateCameraNum() + ", deviateCameraTime=" + this.getDeviateCameraTime() + ", vehicleCollisionTime=" + this.getVehicleCollisionTime() + ", vehicleCollisionSpeed=" + this.getVehicleCollisionSpeed() + ", vehicleCollisionVideoTime=" + this.getVehicleCollisionVideoTime() + ", vehicleCollisionCameraNum=" + this.getVehicleCollisionCameraNum() + ", vehicleCollisionCameraTime=" + this.getVehicleCollisionCameraTime() + ", pedestrianCollisionTime=" + this.getPedestrianCollisionTime() + ", pedestrianCollisionSpeed=" + this.getPedestrianCollisionSpeed() + ", pedestrianCollisionVideoTime=" + this.getPedestrianCollisionVideoTime() + ", pedestrianCollisionCameraNum=" + this.getPedestrianCollisionCameraNum() + ", pedestrianCollisionCameraTime=" + this.getPedestrianCollisionCameraTime() + ", distanceMail=" + this.getDistanceMail() + ", distanceSpeed=" + this.getDistanceSpeed() + ", distanceVideoTime=" + this.getDistanceVideoTime() + ", distanceCameraNum=" + this.getDistanceCameraNum() + ", distanceCameraTime=" + this.getDistanceCameraTime() + ", speedLimitCameraNum=" + this.getSpeedLimitCameraNum() + ", speedLimitCameraTime=" + this.getSpeedLimitCameraTime() + ", keep2=" + Arrays.toString(this.getKeep2()) + ")";
    }
}
