/*
 * Turns an ADAS parameter setting form into a driver-behaviour parameter body that implements
 * T808MsgBody. The constructor passes the form's common settings to PublicParameters, then walks
 * the form's alarm rows and routes each row's risk function id through two helpers.
 * handelAlarmEnable folds the row's one-level and two-level enable flags into the alarmEnable
 * value via calBinaryData, at positions read from one static table. handelAlarmParam passes speed,
 * recording, photo and time-threshold values to setValIfPresent, together with field names read
 * from a second static table. Both tables are filled once in the static initializer and shared by
 * every instance; equals, hashCode and toString cover the full field set.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.protocol.msg.t808.T808MsgBody;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 川标新协议驾驶行为参数设置
 */
public class NewChuanDriverSurvey extends PublicParameters implements T808MsgBody {
    /**
     * 报警使能
     */
    private Long alarmEnable = 0L;
    /**
     * 事件使能
     */
    private Long eventEnable = 3L;
    /**
     * 吸烟判定时间
     */
    private Integer smokingDecideTime = 65535;

    /**
     * 接打电话判定时间
     */
    private Integer pickUpDecideTime = 65535;
    //保留字段
    private byte[] keep1 = new byte[3];
    /**
     * 疲劳驾驶速度门限
     */
    private Integer fatigueSpeed = 255;
    /**
     * 疲劳驾驶录像循环时长
     */
    private Integer fatigueVideoTime = 255;
    /**
     * 疲劳驾驶拍照张数
     */
    private Integer fatigueCameraNum = 255;
    /**
     * 疲劳驾驶拍照照片时间间隔
     */
    private Integer fatigueCameraTime = 255;
    /**
     * 接打电话速度门限
     */
    private Integer pickUpSpeed = 255;
    /**
     * 接打电话录像循环时长
     */
    private Integer pickUpVideoTime = 255;
    /**
     * 接打电话拍照张数
     */
    private Integer pickUpCameraNum = 255;
    /**
     * 接打电话拍照照片时间间隔
     */
    private Integer pickUpCameraTime = 255;
    /**
     * 抽烟速度门限
     */
    private Integer smokingSpeed = 255;
    /**
     * 抽烟录像循环时长
     */
    private Integer smokingVideoTime = 255;
    /**
     * 抽烟拍照张数
     */
    private Integer smokingCameraNum = 255;
    /**
     * 抽烟拍照照片时间间隔
     */
    private Integer smokingCameraTime = 255;
    /**
     * 注意力分散报警速度
     */
    private Integer attentionSpeed = 255;
    /**
     * 注意力分散录像循环时长
     */
    private Integer attentionVideoTime = 255;
    /**
     * 注意力分散拍照张数
     */
    private Integer attentionCameraNum = 255;
    /**
     * 注意力分散拍照照片时间间隔
     */
    private Integer attentionCameraTime = 255;
    /**
     * 其他驾驶行为速度门限
     */
    private Integer driveDeedSpeed = 255;
    /**
     * 其他驾驶行为录像循环时长
     */
    private Integer driveDeedVideoTime = 255;
    /**
     * 其他驾驶行为拍照张数
     */
    private Integer driveDeedCameraNum = 255;
    /**
     * 其他驾驶行为拍照照片时间间隔
     */
    private Integer driveDeedCameraTime = 255;

    /**
     * 驾驶行为与触屏以及GPS速度关系
     */
    private Integer driveDeedType = 255;
    /**
     * 禁行时间起始
     */
    private Integer banBeginTime = 0;
    /**
     * 禁行时间结束
     */
    private Integer banEndTime = 0;
    /**
     * 禁行录像循环时长
     */
    private Integer banVideoTime = 255;
    /**
     * 禁行拍照张数
     */
    private Integer banCameraNum = 255;
    /**
     * 禁行拍照照片时间间隔
     */
    private Integer banCameraTime = 255;
    /**
     * 禁行时时间门限
     */
    private Integer banTime = 65535;
    /**
     * 视频传输超时录像时长
     */
    private Integer overTimeVideoTime = 255;
    /**
     * 视频传输超时拍照张数
     */
    private Integer overTimeCameraNum = 255;
    /**
     * 视频传输超时拍照间隔
     */
    private Integer overTimeCameraTime = 255;
    /**
     * 视频传输超时判断时长
     */
    private Integer overTimeDecideTime = 65535;
    //保留字段
    private byte[] keep2 = new byte[2];

    /**
     *  功能编号与报警使能标志位映射，以逗号分割（一级报警位,二级报警位）
     */
    private static Map<String, Object> surveyAlarmEnableMap = new HashMap<>();
    /**
     *  功能编号与参数字段名映射，以逗号分割
     */
    private static Map<String, Object> surveyAlarmParamMap = new HashMap<>();

    static {
        // Each row pairs a function id with the alarmEnable positions that handelAlarmEnable uses.
        // An id with two positions sends its one-level flag to the first and its two-level flag to
        // the second; 296520 and 296501 hold a single position, used only for the two-level flag.
        // For example, 296502 gives "2,3", so its one-level flag goes to position 2 and its
        // two-level flag to position 3.
        String[][] alarmEnableOrder = {
                {"296513",  "0,1"},   // 疲劳
                {"296502",  "2,3"},   //接打电话
                {"296503",  "4,5"},   //抽烟
                {"296508",  "6,7"},   //注意力分散
                {"296510",  "8,9"},   //其他危险驾驶行为
                {"296520", "10"},      //禁行时段行驶
                {"296501", "11"},      //视频传输超时
        };
        // Runs once, when the class is initialised; a repeated id would keep only the last row's
        // text, but none of the seven ids here repeats.
        for (String[] row : alarmEnableOrder) {
            surveyAlarmEnableMap.put(row[0], row[1]);
        }

        // Each value lists, in a fixed slot order, the field names handelAlarmParam fills: slot 0
        // speed threshold, 1 recording time, 2 photo count, 3 photo interval and, for 296520 and
        // 296501 only, 4 time threshold. Those two ids put the text "null" in slot 0 so that slots
        // 1 to 3 line up with every other row; slot 0 is never read for them because the speed
        // step skips both ids.
        String[][] assistAlarmParamOrder = {
                {"296513",  "fatigueSpeed,fatigueVideoTime,fatigueCameraNum,fatigueCameraTime"},   // 疲劳
                {"296502",  "pickUpSpeed,pickUpVideoTime,pickUpCameraNum,pickUpCameraTime"},       //接打电话
                {"296503",  "smokingSpeed,smokingVideoTime,smokingCameraNum,smokingCameraTime"},   //抽烟
                {"296508",  "attentionSpeed,attentionVideoTime,attentionCameraNum,attentionCameraTime"},  //注意力分散
                {"296510",  "driveDeedSpeed,driveDeedVideoTime,driveDeedCameraNum,driveDeedCameraTime"},  //其他危险驾驶行为
                {"296520",  "null,banVideoTime,banCameraNum,banCameraTime,banTime"},                      //禁行时段行驶
                {"296501",  "null,overTimeVideoTime,overTimeCameraNum,overTimeCameraTime,overTimeDecideTime"},   //视频传输超时
        };

        // Filled in the same static block as the enable map, so both tables are complete before
        // any constructor can read them.
        for (String[] row : assistAlarmParamOrder) {
            surveyAlarmParamMap.put(row[0], row[1]);
        }
    }

    /**
     * Builds the body from a form: the superclass receives the common settings first, then each
     * alarm row is applied in list order. The form and its row list are dereferenced directly, so
     * neither may be null. A later row with the same function id reaches the same fields and
     * positions again.
     */
    public NewChuanDriverSurvey(AdasParamSettingForm paramSettingForm) {
        super(paramSettingForm.getCommonParamSetting());
        for (AdasAlarmParamSetting paramSetting : paramSettingForm.getAdasAlarmParamSettings()) {
            // Both lookup tables and every id comparison in the helpers use string keys, hence the
            // conversion; a null risk function id throws NullPointerException here.
            String functionId = paramSetting.getRiskFunctionId().toString();
            // Enable flags are applied before the parameter values. handelAlarmEnable ignores ids
            // missing from its table, so 296515 passes through it untouched and is handled only by
            // handelAlarmParam.
            this.handelAlarmEnable(paramSetting, functionId);
            this.handelAlarmParam(paramSetting, functionId);
        }
    }

    /**
     * Routes one row's values by function id. 296515 only feeds driveDeedType from the row's touch
     * status. Any other key must be one of the seven keys in surveyAlarmParamMap: for a missing
     * key, get returns null and the toString call throws NullPointerException.
     */
    private void handelAlarmParam(AdasAlarmParamSetting paramSetting, String key) {
        if ("296515".equals(key)) {
            // 驾驶行为与触屏GPS速度关系
            setValIfPresent("driveDeedType", paramSetting.getTouchStatus());
            // Returning here keeps 296515 away from the table lookup below, where it has no entry.
            return;
        }
        // Splits the slot list for this id. For 296513 this gives fatigueSpeed, fatigueVideoTime,
        // fatigueCameraNum and fatigueCameraTime at indices 0 to 3; for 296501 it gives a
        // five-element array whose index 0 is the text "null".
        String[] params = surveyAlarmParamMap.get(key).toString().split(",");
        // Only the five ids with a real field name in slot 0 get a speed threshold. 296520 and
        // 296501 are excluded because their slot 0 holds the "null" placeholder.
        if (!"296520".equals(key) && !"296501".equals(key)) {
            setValIfPresent(params[0], paramSetting.getAlarmLevelSpeedThreshold());
        }
        // 禁行时间段
        if ("296520".equals(key)) {
            // Only the restricted-period id 296520 carries start and end times. They go to field
            // names written here directly, not through the table, because the table's slot order
            // has no place for them.
            setValIfPresent("banBeginTime", paramSetting.getRestrictedPeriodStart());
            setValIfPresent("banEndTime", paramSetting.getRestrictedPeriodEnd());
        }
        // 录像时长、拍照张数和拍照时间间隔
        setValIfPresent(params[1], paramSetting.getVideoRecordingTime());
        setValIfPresent(params[2], paramSetting.getPhotographNumber());
        setValIfPresent(params[3], paramSetting.getPhotographTime());

        // 禁行时间阈值 视频传输超时时间
        if ("296520".equals(key) || "296501".equals(key)) {
            // Slot 4 exists only for 296520 and 296501, which is why it is read inside this check.
            // For 296520 the row's time slot threshold is paired with banTime, and for 296501 with
            // overTimeDecideTime.
            setValIfPresent(params[4], paramSetting.getTimeSlotThreshold());
        }
        // 抽烟/接打电话判定时间
        if ("296503".equals(key)) {
            // The smoking id reuses the time slot threshold getter but pairs it with
            // smokingDecideTime. That name is not in the table because the smoking slot list holds
            // only four entries.
            setValIfPresent("smokingDecideTime", paramSetting.getTimeSlotThreshold());
        }
        // 296502 is the phone-call id in both tables; its time slot threshold is paired with
        // pickUpDecideTime, outside the table for the same reason as the smoking case.
        if ("296502".equals(key)) {
            setValIfPresent("pickUpDecideTime", paramSetting.getTimeSlotThreshold());
        }
    }

    /**
     * Folds one row's enable flags into alarmEnable. Ids not in surveyAlarmEnableMap, such as
     * 296515, leave it as it is. Each calBinaryData call is given the current alarmEnable, and its
     * result replaces the field, so the calls build up across rows and across the two calls for
     * one id.
     */
    private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {
        if (surveyAlarmEnableMap.get(key) != null) {
            // These two ids map to a single position such as "10", which Integer.parseInt reads as
            // is. Splitting that text would leave no second element, and neither id has a
            // one-level flag to apply.
            if ("296520".equals(key) || "296501".equals(key)) {
                // 禁行时段行驶 和 视频传输超时 只有二级报警使能
                alarmEnable = calBinaryData(alarmEnable, paramSetting.getTwoLevelAlarmEnable(), Integer.parseInt(surveyAlarmEnableMap.get(key).toString()));
            } else {
                // Two-position entries are split on the comma: for 296508 the text "6,7" gives
                // position 6 for the one-level flag and position 7 for the two-level flag.
                String[] order = surveyAlarmEnableMap.get(key).toString().split(",");
                alarmEnable = calBinaryData(alarmEnable, paramSetting.getOneLevelAlarmEnable(), Integer.parseInt(order[0]));
                // This call receives the alarmEnable returned by the one-level call on the line
                // above, so the flags of both levels for this id end up in the same value.
                alarmEnable = calBinaryData(alarmEnable, paramSetting.getTwoLevelAlarmEnable(), Integer.parseInt(order[1]));
            }
        }
    }


    /**
     * Starts at 0L. In this class it is changed only by handelAlarmEnable during construction or
     * by setAlarmEnable.
     */
    public Long getAlarmEnable() {
        return alarmEnable;
    }

    /**
     * The constructor never writes eventEnable, so it keeps its initializer 3L unless
     * setEventEnable is called.
     */
    public Long getEventEnable() {
        return eventEnable;
    }

    /**
     * Filled from the time slot threshold of a 296503 row; without such a row it keeps its
     * initializer.
     */
    public Integer getSmokingDecideTime() {
        return smokingDecideTime;
    }

    /**
     * Filled from the time slot threshold of a 296502 row; without such a row it keeps its
     * initializer.
     */
    public Integer getPickUpDecideTime() {
        return pickUpDecideTime;
    }

    /**
     * Returns the array held by the field, not a copy, so writes through the result change this
     * object, its equals result and its hashCode.
     */
    public byte[] getKeep1() {
        return keep1;
    }

    /**
     * The four fatigue values come from slots 0 to 3 of the 296513 table entry.
     */
    public Integer getFatigueSpeed() {
        return fatigueSpeed;
    }

    public Integer getFatigueVideoTime() {
        return fatigueVideoTime;
    }

    public Integer getFatigueCameraNum() {
        return fatigueCameraNum;
    }

    public Integer getFatigueCameraTime() {
        return fatigueCameraTime;
    }

    /**
     * The four phone-call values come from slots 0 to 3 of the 296502 table entry.
     */
    public Integer getPickUpSpeed() {
        return pickUpSpeed;
    }

    public Integer getPickUpVideoTime() {
        return pickUpVideoTime;
    }

    public Integer getPickUpCameraNum() {
        return pickUpCameraNum;
    }

    public Integer getPickUpCameraTime() {
        return pickUpCameraTime;
    }

    /**
     * The four smoking values come from slots 0 to 3 of the 296503 table entry.
     */
    public Integer getSmokingSpeed() {
        return smokingSpeed;
    }

    public Integer getSmokingVideoTime() {
        return smokingVideoTime;
    }

    public Integer getSmokingCameraNum() {
        return smokingCameraNum;
    }

    public Integer getSmokingCameraTime() {
        return smokingCameraTime;
    }

    /**
     * The four attention values come from slots 0 to 3 of the 296508 table entry.
     */
    public Integer getAttentionSpeed() {
        return attentionSpeed;
    }

    public Integer getAttentionVideoTime() {
        return attentionVideoTime;
    }

    public Integer getAttentionCameraNum() {
        return attentionCameraNum;
    }

    public Integer getAttentionCameraTime() {
        return attentionCameraTime;
    }

    /**
     * The four other-behaviour values come from slots 0 to 3 of the 296510 table entry.
     */
    public Integer getDriveDeedSpeed() {
        return driveDeedSpeed;
    }

    public Integer getDriveDeedVideoTime() {
        return driveDeedVideoTime;
    }

    public Integer getDriveDeedCameraNum() {
        return driveDeedCameraNum;
    }

    public Integer getDriveDeedCameraTime() {
        return driveDeedCameraTime;
    }

    /**
     * Named only in the 296515 branch of handelAlarmParam, with the row's touch status as the
     * value.
     */
    public Integer getDriveDeedType() {
        return driveDeedType;
    }

    /**
     * Together with banEndTime, this is the only field initialised to 0; both are named directly
     * for 296520 rows rather than through the table.
     */
    public Integer getBanBeginTime() {
        return banBeginTime;
    }

    public Integer getBanEndTime() {
        return banEndTime;
    }

    /**
     * The ban recording, photo count and photo interval fields come from slots 1 to 3 of the
     * 296520 entry.
     */
    public Integer getBanVideoTime() {
        return banVideoTime;
    }

    public Integer getBanCameraNum() {
        return banCameraNum;
    }

    public Integer getBanCameraTime() {
        return banCameraTime;
    }

    /**
     * Slot 4 of the 296520 entry, fed by the row's time slot threshold.
     */
    public Integer getBanTime() {
        return banTime;
    }

    /**
     * The time-out recording, photo count and photo interval fields come from slots 1 to 3 of the
     * 296501 entry.
     */
    public Integer getOverTimeVideoTime() {
        return overTimeVideoTime;
    }

    public Integer getOverTimeCameraNum() {
        return overTimeCameraNum;
    }

    public Integer getOverTimeCameraTime() {
        return overTimeCameraTime;
    }

    /**
     * Slot 4 of the 296501 entry, fed by the row's time slot threshold.
     */
    public Integer getOverTimeDecideTime() {
        return overTimeDecideTime;
    }

    /**
     * Like getKeep1, this hands out the array held by the field itself.
     */
    public byte[] getKeep2() {
        return keep2;
    }

    /**
     * Replaces the whole value, including every position already folded in by the constructor.
     */
    public void setAlarmEnable(Long alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    /**
     * The only way in this class to change eventEnable from its initial 3L.
     */
    public void setEventEnable(Long eventEnable) {
        this.eventEnable = eventEnable;
    }

    public void setSmokingDecideTime(Integer smokingDecideTime) {
        this.smokingDecideTime = smokingDecideTime;
    }

    public void setPickUpDecideTime(Integer pickUpDecideTime) {
        this.pickUpDecideTime = pickUpDecideTime;
    }

    /**
     * Stores the given array reference, not a copy. A null is tolerated by equals, hashCode and
     * toString, since Arrays.equals, Arrays.hashCode and Arrays.toString all accept null.
     */
    public void setKeep1(byte[] keep1) {
        this.keep1 = keep1;
    }

    public void setFatigueSpeed(Integer fatigueSpeed) {
        this.fatigueSpeed = fatigueSpeed;
    }

    public void setFatigueVideoTime(Integer fatigueVideoTime) {
        this.fatigueVideoTime = fatigueVideoTime;
    }

    public void setFatigueCameraNum(Integer fatigueCameraNum) {
        this.fatigueCameraNum = fatigueCameraNum;
    }

    public void setFatigueCameraTime(Integer fatigueCameraTime) {
        this.fatigueCameraTime = fatigueCameraTime;
    }

    public void setPickUpSpeed(Integer pickUpSpeed) {
        this.pickUpSpeed = pickUpSpeed;
    }

    public void setPickUpVideoTime(Integer pickUpVideoTime) {
        this.pickUpVideoTime = pickUpVideoTime;
    }

    public void setPickUpCameraNum(Integer pickUpCameraNum) {
        this.pickUpCameraNum = pickUpCameraNum;
    }

    public void setPickUpCameraTime(Integer pickUpCameraTime) {
        this.pickUpCameraTime = pickUpCameraTime;
    }

    public void setSmokingSpeed(Integer smokingSpeed) {
        this.smokingSpeed = smokingSpeed;
    }

    public void setSmokingVideoTime(Integer smokingVideoTime) {
        this.smokingVideoTime = smokingVideoTime;
    }

    public void setSmokingCameraNum(Integer smokingCameraNum) {
        this.smokingCameraNum = smokingCameraNum;
    }

    public void setSmokingCameraTime(Integer smokingCameraTime) {
        this.smokingCameraTime = smokingCameraTime;
    }

    public void setAttentionSpeed(Integer attentionSpeed) {
        this.attentionSpeed = attentionSpeed;
    }

    public void setAttentionVideoTime(Integer attentionVideoTime) {
        this.attentionVideoTime = attentionVideoTime;
    }

    public void setAttentionCameraNum(Integer attentionCameraNum) {
        this.attentionCameraNum = attentionCameraNum;
    }

    public void setAttentionCameraTime(Integer attentionCameraTime) {
        this.attentionCameraTime = attentionCameraTime;
    }

    public void setDriveDeedSpeed(Integer driveDeedSpeed) {
        this.driveDeedSpeed = driveDeedSpeed;
    }

    public void setDriveDeedVideoTime(Integer driveDeedVideoTime) {
        this.driveDeedVideoTime = driveDeedVideoTime;
    }

    public void setDriveDeedCameraNum(Integer driveDeedCameraNum) {
        this.driveDeedCameraNum = driveDeedCameraNum;
    }

    public void setDriveDeedCameraTime(Integer driveDeedCameraTime) {
        this.driveDeedCameraTime = driveDeedCameraTime;
    }

    /**
     * Overrides whatever the 296515 row provided during construction.
     */
    public void setDriveDeedType(Integer driveDeedType) {
        this.driveDeedType = driveDeedType;
    }

    public void setBanBeginTime(Integer banBeginTime) {
        this.banBeginTime = banBeginTime;
    }

    public void setBanEndTime(Integer banEndTime) {
        this.banEndTime = banEndTime;
    }

    public void setBanVideoTime(Integer banVideoTime) {
        this.banVideoTime = banVideoTime;
    }

    public void setBanCameraNum(Integer banCameraNum) {
        this.banCameraNum = banCameraNum;
    }

    public void setBanCameraTime(Integer banCameraTime) {
        this.banCameraTime = banCameraTime;
    }

    public void setBanTime(Integer banTime) {
        this.banTime = banTime;
    }

    public void setOverTimeVideoTime(Integer overTimeVideoTime) {
        this.overTimeVideoTime = overTimeVideoTime;
    }

    public void setOverTimeCameraNum(Integer overTimeCameraNum) {
        this.overTimeCameraNum = overTimeCameraNum;
    }

    public void setOverTimeCameraTime(Integer overTimeCameraTime) {
        this.overTimeCameraTime = overTimeCameraTime;
    }

    public void setOverTimeDecideTime(Integer overTimeDecideTime) {
        this.overTimeDecideTime = overTimeDecideTime;
    }

    /**
     * Stores the given reference the same way setKeep1 does, with the same tolerance for null.
     */
    public void setKeep2(byte[] keep2) {
        this.keep2 = keep2;
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class, with the reserved arrays printed by
        // content; unlike equals and hashCode, it includes nothing from the superclass.
        return "NewChuanDriverSurvey(alarmEnable=" + this.getAlarmEnable() + ", eventEnable=" + this.getEventEnable() + ", smokingDecideTime=" + this.getSmokingDecideTime() + ", pickUpDecideTime=" + this.getPickUpDecideTime() + ", keep1=" + Arrays.toString(this.getKeep1()) + ", fatigueSpeed=" + this.getFatigueSpeed() + ", fatigueVideoTime=" + this.getFatigueVideoTime() + ", fatigueCameraNum=" + this.getFatigueCameraNum() + ", fatigueCameraTime=" + this.getFatigueCameraTime() + ", pickUpSpeed=" + this.getPickUpSpeed() + ", pickUpVideoTime=" + this.getPickUpVideoTime() + ", pickUpCameraNum=" + this.getPickUpCameraNum() + ", pickUpCameraTime=" + this.getPickUpCameraTime() + ", smokingSpeed=" + this.getSmokingSpeed() + ", smokingVideoTime=" + this.getSmokingVideoTime() + ", smokingCameraNum=" + this.getSmokingCameraNum() + ", smokingCameraTime=" + this.getSmokingCameraTime() + ", attentionSpeed=" + this.getAttentionSpeed() + ", attentionVideoTime=" + this.getAttentionVideoTime() + ", attentionCameraNum=" + this.getAttentionCameraNum() + ", attentionCameraTime=" + this.getAttentionCameraTime() + ", driveDeedSpeed=" + this.getDriveDeedSpeed() + ", driveDeedVideoTime=" + this.getDriveDeedVideoTime() + ", driveDeedCameraNum=" + this.getDriveDeedCameraNum() + ", driveDeedCameraTime=" + this.getDriveDeedCameraTime() + ", driveDeedType=" + this.getDriveDeedType() + ", banBeginTime=" + this.getBanBeginTime() + ", banEndTime=" + this.getBanEndTime() + ", banVideoTime=" + this.getBanVideoTime() + ", banCameraNum=" + this.getBanCameraNum() + ", banCameraTime=" + this.getBanCameraTime() + ", banTime=" + this.getBanTime() + ", overTimeVideoTime=" + this.getOverTimeVideoTime() + ", overTimeCameraNum=" + this.getOverTimeCameraNum() + ", overTimeCameraTime=" + this.getOverTimeCameraTime() + ", overTimeDecideTime=" + this.getOverTimeDecideTime() + ", keep2=" + Arrays.toString(this.getKeep2()) + ")";
    }

    /**
     * Calls the superclass no-argument constructor implicitly, consults neither table, and leaves
     * every field at its initializer, so alarmEnable is 0L and eventEnable is 3L.
     */
    public NewChuanDriverSurvey() {
    }

    /**
     * Two bodies are equal when both accept the comparison through canEqual, the superclass state
     * matches, every boxed field matches null-safely, and both reserved arrays match by content.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof is false for null, so a null argument returns false here without reaching any
        // field access.
        if (!(o instanceof NewChuanDriverSurvey)) return false;
        final NewChuanDriverSurvey other = (NewChuanDriverSurvey) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // can refuse from either side and equals stays symmetric.
        if (!other.canEqual((Object) this)) return false;
        // Inherited state from PublicParameters must match before any field of this class is
        // compared.
        if (!super.equals(o)) return false;
        final Object this$alarmEnable = this.getAlarmEnable();
        final Object other$alarmEnable = other.getAlarmEnable();
        // Two nulls count as equal, and a null on only one side does not; every boxed field below
        // repeats this pattern.
        if (this$alarmEnable == null ? other$alarmEnable != null : !this$alarmEnable.equals(other$alarmEnable))
            return false;
        final Object this$eventEnable = this.getEventEnable();
        final Object other$eventEnable = other.getEventEnable();
        // Long.equals matches only another Long with the same value, so both eventEnable values
        // must be Long, which the field type ensures.
        if (this$eventEnable == null ? other$eventEnable != null : !this$eventEnable.equals(other$eventEnable))
            return false;
        final Object this$smokingDecideTime = this.getSmokingDecideTime();
        final Object other$smokingDecideTime = other.getSmokingDecideTime();
        if (this$smokingDecideTime == null ? other$smokingDecideTime != null : !this$smokingDecideTime.equals(other$smokingDecideTime))
            return false;
        final Object this$pickUpDecideTime = this.getPickUpDecideTime();
        final Object other$pickUpDecideTime = other.getPickUpDecideTime();
        if (this$pickUpDecideTime == null ? other$pickUpDecideTime != null : !this$pickUpDecideTime.equals(other$pickUpDecideTime))
            return false;
        // The fatigue, phone-call, smoking, attention and other-behaviour groups follow in field
        // order, four values each.
        final Object this$fatigueSpeed = this.getFatigueSpeed();
        final Object other$fatigueSpeed = other.getFatigueSpeed();
        if (this$fatigueSpeed == null ? other$fatigueSpeed != null : !this$fatigueSpeed.equals(other$fatigueSpeed))
            return false;
        final Object this$fatigueVideoTime = this.getFatigueVideoTime();
        final Object other$fatigueVideoTime = other.getFatigueVideoTime();
        if (this$fatigueVideoTime == null ? other$fatigueVideoTime != null : !this$fatigueVideoTime.equals(other$fatigueVideoTime))
            return false;
        final Object this$fatigueCameraNum = this.getFatigueCameraNum();
        final Object other$fatigueCameraNum = other.getFatigueCameraNum();
        if (this$fatigueCameraNum == null ? other$fatigueCameraNum != null : !this$fatigueCameraNum.equals(other$fatigueCameraNum))
            return false;
        final Object this$fatigueCameraTime = this.getFatigueCameraTime();
        final Object other$fatigueCameraTime = other.getFatigueCameraTime();
        if (this$fatigueCameraTime == null ? other$fatigueCameraTime != null : !this$fatigueCameraTime.equals(other$fatigueCameraTime))
            return false;
        final Object this$pickUpSpeed = this.getPickUpSpeed();
        final Object other$pickUpSpeed = other.getPickUpSpeed();
        if (this$pickUpSpeed == null ? other$pickUpSpeed != null : !this$pickUpSpeed.equals(other$pickUpSpeed))
            return false;
        final Object this$pickUpVideoTime = this.getPickUpVideoTime();
        final Object other$pickUpVideoTime = other.getPickUpVideoTime();
        if (this$pickUpVideoTime == null ? other$pickUpVideoTime != null : !this$pickUpVideoTime.equals(other$pickUpVideoTime))
            return false;
        final Object this$pickUpCameraNum = this.getPickUpCameraNum();
        final Object other$pickUpCameraNum = other.getPickUpCameraNum();
        if (this$pickUpCameraNum == null ? other$pickUpCameraNum != null : !this$pickUpCameraNum.equals(other$pickUpCameraNum))
            return false;
        final Object this$pickUpCameraTime = this.getPickUpCameraTime();
        final Object other$pickUpCameraTime = other.getPickUpCameraTime();
        if (this$pickUpCameraTime == null ? other$pickUpCameraTime != null : !this$pickUpCameraTime.equals(other$pickUpCameraTime))
            return false;
        final Object this$smokingSpeed = this.getSmokingSpeed();
        final Object other$smokingSpeed = other.getSmokingSpeed();
        if (this$smokingSpeed == null ? other$smokingSpeed != null : !this$smokingSpeed.equals(other$smokingSpeed))
            return false;
        final Object this$smokingVideoTime = this.getSmokingVideoTime();
        final Object other$smokingVideoTime = other.getSmokingVideoTime();
        if (this$smokingVideoTime == null ? other$smokingVideoTime != null : !this$smokingVideoTime.equals(other$smokingVideoTime))
            return false;
        final Object this$smokingCameraNum = this.getSmokingCameraNum();
        final Object other$smokingCameraNum = other.getSmokingCameraNum();
        if (this$smokingCameraNum == null ? other$smokingCameraNum != null : !this$smokingCameraNum.equals(other$smokingCameraNum))
            return false;
        final Object this$smokingCameraTime = this.getSmokingCameraTime();
        final Object other$smokingCameraTime = other.getSmokingCameraTime();
        if (this$smokingCameraTime == null ? other$smokingCameraTime != null : !this$smokingCameraTime.equals(other$smokingCameraTime))
            return false;
        final Object this$attentionSpeed = this.getAttentionSpeed();
        final Object other$attentionSpeed = other.getAttentionSpeed();
        if (this$attentionSpeed == null ? other$attentionSpeed != null : !this$attentionSpeed.equals(other$attentionSpeed))
            return false;
        final Object this$attentionVideoTime = this.getAttentionVideoTime();
        final Object other$attentionVideoTime = other.getAttentionVideoTime();
        if (this$attentionVideoTime == null ? other$attentionVideoTime != null : !this$attentionVideoTime.equals(other$attentionVideoTime))
            return false;
        final Object this$attentionCameraNum = this.getAttentionCameraNum();
        final Object other$attentionCameraNum = other.getAttentionCameraNum();
        if (this$attentionCameraNum == null ? other$attentionCameraNum != null : !this$attentionCameraNum.equals(other$attentionCameraNum))
            return false;
        final Object this$attentionCameraTime = this.getAttentionCameraTime();
        final Object other$attentionCameraTime = other.getAttentionCameraTime();
        if (this$attentionCameraTime == null ? other$attentionCameraTime != null : !this$attentionCameraTime.equals(other$attentionCameraTime))
            return false;
        final Object this$driveDeedSpeed = this.getDriveDeedSpeed();
        final Object other$driveDeedSpeed = other.getDriveDeedSpeed();
        if (this$driveDeedSpeed == null ? other$driveDeedSpeed != null : !this$driveDeedSpeed.equals(other$driveDeedSpeed))
            return false;
        final Object this$driveDeedVideoTime = this.getDriveDeedVideoTime();
        final Object other$driveDeedVideoTime = other.getDriveDeedVideoTime();
        if (this$driveDeedVideoTime == null ? other$driveDeedVideoTime != null : !this$driveDeedVideoTime.equals(other$driveDeedVideoTime))
            return false;
        final Object this$driveDeedCameraNum = this.getDriveDeedCameraNum();
        final Object other$driveDeedCameraNum = other.getDriveDeedCameraNum();
        if (this$driveDeedCameraNum == null ? other$driveDeedCameraNum != null : !this$driveDeedCameraNum.equals(other$driveDeedCameraNum))
            return false;
        final Object this$driveDeedCameraTime = this.getDriveDeedCameraTime();
        final Object other$driveDeedCameraTime = other.getDriveDeedCameraTime();
        if (this$driveDeedCameraTime == null ? other$driveDeedCameraTime != null : !this$driveDeedCameraTime.equals(other$driveDeedCameraTime))
            return false;
        final Object this$driveDeedType = this.getDriveDeedType();
        final Object other$driveDeedType = other.getDriveDeedType();
        if (this$driveDeedType == null ? other$driveDeedType != null : !this$driveDeedType.equals(other$driveDeedType))
            return false;
        // The ban start and end times take part in equality like every other field, even though
        // only 296520 rows set them.
        final Object this$banBeginTime = this.getBanBeginTime();
        final Object other$banBeginTime = other.getBanBeginTime();
        if (this$banBeginTime == null ? other$banBeginTime != null : !this$banBeginTime.equals(other$banBeginTime))
            return false;
        final Object this$banEndTime = this.getBanEndTime();
        final Object other$banEndTime = other.getBanEndTime();
        if (this$banEndTime == null ? other$banEndTime != null : !this$banEndTime.equals(other$banEndTime))
            return false;
        final Object this$banVideoTime = this.getBanVideoTime();
        final Object other$banVideoTime = other.getBanVideoTime();
        if (this$banVideoTime == null ? other$banVideoTime != null : !this$banVideoTime.equals(other$banVideoTime))
            return false;
        final Object this$banCameraNum = this.getBanCameraNum();
        final Object other$banCameraNum = other.getBanCameraNum();
        if (this$banCameraNum == null ? other$banCameraNum != null : !this$banCameraNum.equals(other$banCameraNum))
            return false;
        final Object this$banCameraTime = this.getBanCameraTime();
        final Object other$banCameraTime = other.getBanCameraTime();
        if (this$banCameraTime == null ? other$banCameraTime != null : !this$banCameraTime.equals(other$banCameraTime))
            return false;
        final Object this$banTime = this.getBanTime();
        final Object other$banTime = other.getBanTime();
        if (this$banTime == null ? other$banTime != null : !this$banTime.equals(other$banTime)) return false;
        // The time-out group is the last set of boxed fields; the reserved arrays are handled
        // separately below.
        final Object this$overTimeVideoTime = this.getOverTimeVideoTime();
        final Object other$overTimeVideoTime = other.getOverTimeVideoTime();
        if (this$overTimeVideoTime == null ? other$overTimeVideoTime != null : !this$overTimeVideoTime.equals(other$overTimeVideoTime))
            return false;
        final Object this$overTimeCameraNum = this.getOverTimeCameraNum();
        final Object other$overTimeCameraNum = other.getOverTimeCameraNum();
        if (this$overTimeCameraNum == null ? other$overTimeCameraNum != null : !this$overTimeCameraNum.equals(other$overTimeCameraNum))
            return false;
        final Object this$overTimeCameraTime = this.getOverTimeCameraTime();
        final Object other$overTimeCameraTime = other.getOverTimeCameraTime();
        if (this$overTimeCameraTime == null ? other$overTimeCameraTime != null : !this$overTimeCameraTime.equals(other$overTimeCameraTime))
            return false;
        final Object this$overTimeDecideTime = this.getOverTimeDecideTime();
        final Object other$overTimeDecideTime = other.getOverTimeDecideTime();
        if (this$overTimeDecideTime == null ? other$overTimeDecideTime != null : !this$overTimeDecideTime.equals(other$overTimeDecideTime))
            return false;
        // Compares the reserved arrays by content, not by reference, so two instances holding
        // distinct arrays with the same bytes still match.
        if (!Arrays.equals(this.getKeep1(), other.getKeep1())) return false;
        if (!Arrays.equals(this.getKeep2(), other.getKeep2())) return false;
        // Reached only when every inherited and declared field has matched.
        return true;
    }

    /**
     * Accepts any NewChuanDriverSurvey, including subclasses; a subclass can override this to
     * narrow what it will compare against.
     */
    protected boolean canEqual(Object other) {
        return other instanceof NewChuanDriverSurvey;
    }

    /**
     * Combines the same fields that equals compares, so equal objects produce equal hashes. Each
     * step multiplies by 59 and adds the field's hash, with 43 for null. For example, if
     * super.hashCode() returned 1, alarmEnable 0L would give 1*59+0 = 59, and eventEnable 3L would
     * then give 59*59+3 = 3484. Int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Starting from the superclass hash keeps inherited state in the result, matching the
        // super.equals check.
        int result = super.hashCode();
        final Object $alarmEnable = this.getAlarmEnable();
        result = result * PRIME + ($alarmEnable == null ? 43 : $alarmEnable.hashCode());
        final Object $eventEnable = this.getEventEnable();
        result = result * PRIME + ($eventEnable == null ? 43 : $eventEnable.hashCode());
        final Object $smokingDecideTime = this.getSmokingDecideTime();
        result = result * PRIME + ($smokingDecideTime == null ? 43 : $smokingDecideTime.hashCode());
        final Object $pickUpDecideTime = this.getPickUpDecideTime();
        result = result * PRIME + ($pickUpDecideTime == null ? 43 : $pickUpDecideTime.hashCode());
        final Object $fatigueSpeed = this.getFatigueSpeed();
        result = result * PRIME + ($fatigueSpeed == null ? 43 : $fatigueSpeed.hashCode());
        final Object $fatigueVideoTime = this.getFatigueVideoTime();
        result = result * PRIME + ($fatigueVideoTime == null ? 43 : $fatigueVideoTime.hashCode());
        final Object $fatigueCameraNum = this.getFatigueCameraNum();
        result = result * PRIME + ($fatigueCameraNum == null ? 43 : $fatigueCameraNum.hashCode());
        final Object $fatigueCameraTime = this.getFatigueCameraTime();
        result = result * PRIME + ($fatigueCameraTime == null ? 43 : $fatigueCameraTime.hashCode());
        final Object $pickUpSpeed = this.getPickUpSpeed();
        result = result * PRIME + ($pickUpSpeed == null ? 43 : $pickUpSpeed.hashCode());
        final Object $pickUpVideoTime = this.getPickUpVideoTime();
        result = result * PRIME + ($pickUpVideoTime == null ? 43 : $pickUpVideoTime.hashCode());
        final Object $pickUpCameraNum = this.getPickUpCameraNum();
        result = result * PRIME + ($pickUpCameraNum == null ? 43 : $pickUpCameraNum.hashCode());
        final Object $pickUpCameraTime = this.getPickUpCameraTime();
        result = result * PRIME + ($pickUpCameraTime == null ? 43 : $pickUpCameraTime.hashCode());
        final Object $smokingSpeed = this.getSmokingSpeed();
        result = result * PRIME + ($smokingSpeed == null ? 43 : $smokingSpeed.hashCode());
        final Object $smokingVideoTime = this.getSmokingVideoTime();
        result = result * PRIME + ($smokingVideoTime == null ? 43 : $smokingVideoTime.hashCode());
        final Object $smokingCameraNum = this.getSmokingCameraNum();
        result = result * PRIME + ($smokingCameraNum == null ? 43 : $smokingCameraNum.hashCode());
        final Object $smokingCameraTime = this.getSmokingCameraTime();
        result = result * PRIME + ($smokingCameraTime == null ? 43 : $smokingCameraTime.hashCode());
        final Object $attentionSpeed = this.getAttentionSpeed();
        result = result * PRIME + ($attentionSpeed == null ? 43 : $attentionSpeed.hashCode());
        final Object $attentionVideoTime = this.getAttentionVideoTime();
        result = result * PRIME + ($attentionVideoTime == null ? 43 : $attentionVideoTime.hashCode());
        final Object $attentionCameraNum = this.getAttentionCameraNum();
        result = result * PRIME + ($attentionCameraNum == null ? 43 : $attentionCameraNum.hashCode());
        final Object $attentionCameraTime = this.getAttentionCameraTime();
        result = result * PRIME + ($attentionCameraTime == null ? 43 : $attentionCameraTime.hashCode());
        final Object $driveDeedSpeed = this.getDriveDeedSpeed();
        result = result * PRIME + ($driveDeedSpeed == null ? 43 : $driveDeedSpeed.hashCode());
        final Object $driveDeedVideoTime = this.getDriveDeedVideoTime();
        result = result * PRIME + ($driveDeedVideoTime == null ? 43 : $driveDeedVideoTime.hashCode());
        final Object $driveDeedCameraNum = this.getDriveDeedCameraNum();
        result = result * PRIME + ($driveDeedCameraNum == null ? 43 : $driveDeedCameraNum.hashCode());
        final Object $driveDeedCameraTime = this.getDriveDeedCameraTime();
        result = result * PRIME + ($driveDeedCameraTime == null ? 43 : $driveDeedCameraTime.hashCode());
        final Object $driveDeedType = this.getDriveDeedType();
        result = result * PRIME + ($driveDeedType == null ? 43 : $driveDeedType.hashCode());
        final Object $banBeginTime = this.getBanBeginTime();
        result = result * PRIME + ($banBeginTime == null ? 43 : $banBeginTime.hashCode());
        final Object $banEndTime = this.getBanEndTime();
        result = result * PRIME + ($banEndTime == null ? 43 : $banEndTime.hashCode());
        final Object $banVideoTime = this.getBanVideoTime();
        result = result * PRIME + ($banVideoTime == null ? 43 : $banVideoTime.hashCode());
        final Object $banCameraNum = this.getBanCameraNum();
        result = result * PRIME + ($banCameraNum == null ? 43 : $banCameraNum.hashCode());
        final Object $banCameraTime = this.getBanCameraTime();
        result = result * PRIME + ($banCameraTime == null ? 43 : $banCameraTime.hashCode());
        final Object $banTime = this.getBanTime();
        result = result * PRIME + ($banTime == null ? 43 : $banTime.hashCode());
        final Object $overTimeVideoTime = this.getOverTimeVideoTime();
        result = result * PRIME + ($overTimeVideoTime == null ? 43 : $overTimeVideoTime.hashCode());
        final Object $overTimeCameraNum = this.getOverTimeCameraNum();
        result = result * PRIME + ($overTimeCameraNum == null ? 43 : $overTimeCameraNum.hashCode());
        final Object $overTimeCameraTime = this.getOverTimeCameraTime();
        result = result * PRIME + ($overTimeCameraTime == null ? 43 : $overTimeCameraTime.hashCode());
        final Object $overTimeDecideTime = this.getOverTimeDecideTime();
        result = result * PRIME + ($overTimeDecideTime == null ? 43 : $overTimeDecideTime.hashCode());
        // The arrays are hashed by content to match the Arrays.equals checks in equals; a null
        // array contributes 0.
        result = result * PRIME + Arrays.hashCode(this.getKeep1());
        result = result * PRIME + Arrays.hashCode(this.getKeep2());
        return result;
    }

}
