/*
 * Builds a T808 message body of driver-monitoring alarm parameters from a parameter-setting form.
 * The constructor passes the common settings to the superclass. It then handles each per-alarm
 * setting by its risk function id, using two static tables. One table gives the positions passed
 * to calBinaryData when folding the level-one and level-two enable flags into alarmEnable. The
 * other names the four fields that get the speed, video time, photo count and photo time values.
 * Fields start at 0xff or 0xffff defaults before the form is applied.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.protocol.msg.t808.T808MsgBody;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.HashMap;
import java.util.Map;

@Data
@EqualsAndHashCode(callSuper = true)
public class HuDriverSurvey extends PublicParameters implements T808MsgBody {
    private Long alarmEnable = 0L;
    private Long eventEnable = 3L;
    //吸烟判定时间
    private Integer smokingDecideTime = 0xffff;
    //接打电话判定时间
    private Integer pickUpDecideTime = 0xffff;

    /**
     * Reserved bytes, 3 here and 2 in keep2, zero-filled by Java array initialisation.
     */
    private byte[] keep1 = new byte[3];

    private Integer fatigueSpeed = 0xff;
    private Integer fatigueVideoTime = 0xff;
    private Integer fatigueCameraNum = 0xff;
    private Integer fatigueCameraTime = 0xff;

    private Integer pickUpSpeed = 0xff;
    private Integer pickUpVideoTime = 0xff;
    private Integer pickUpCameraNum = 0xff;
    private Integer pickUpCameraTime = 0xff;

    private Integer smokingSpeed = 0xff;
    private Integer smokingVideoTime = 0xff;
    private Integer smokingCameraNum = 0xff;
    private Integer smokingCameraTime = 0xff;

    private Integer attentionSpeed = 0xff;
    private Integer attentionVideoTime = 0xff;
    private Integer attentionCameraNum = 0xff;
    private Integer attentionCameraTime = 0xff;

    private Integer driveDeedSpeed = 0xff;
    private Integer driveDeedVideoTime = 0xff;
    private Integer driveDeedCameraNum = 0xff;
    private Integer driveDeedCameraTime = 0xff;
    //触发类型
    private Integer driveDeedType = 0xff;

    private byte[] keep2 = new byte[2];

    /**
     * Maps a function id to a comma-separated pair of positions, first for the level-one flag and
     * second for the level-two flag.
     */
    private static Map<String,Object> surveyAlarmEnableMap = new HashMap<>();
    /**
     * Values list four field names in a fixed order: speed, video time, photo count, photo time;
     * handelAlarmParam reads them by index 0 to 3.
     */
    private static Map<String, Object> surveyAlarmParamMap = new HashMap<>();

    static {

        String[][] params = {
                {"206513", "0,1"},
                {"206502", "2,3"},
                {"206503", "4,5"},
                {"206508", "6,7"},
                {"206504", "8,9"},
        };
        for (String[] param : params) {
            surveyAlarmEnableMap.put(param[0], param[1]);
        }


        String[][] assistParams = {
                {"206513", "fatigueSpeed,fatigueVideoTime,fatigueCameraNum,fatigueCameraTime"},
                {"206502", "pickUpSpeed,pickUpVideoTime,pickUpCameraNum,pickUpCameraTime"},
                {"206503", "smokingSpeed,smokingVideoTime,smokingCameraNum,smokingCameraTime"},
                {"206508", "attentionSpeed,attentionVideoTime,attentionCameraNum,attentionCameraTime"},
                {"206504", "driveDeedSpeed,driveDeedVideoTime,driveDeedCameraNum,driveDeedCameraTime"},
        };
        for (String[] param : assistParams) {
            surveyAlarmParamMap.put(param[0], param[1]);
        }

    }

    public HuDriverSurvey(AdasParamSettingForm paramSettingForm){
        super(paramSettingForm.getCommonParamSetting());
        for (AdasAlarmParamSetting paramSetting:paramSettingForm.getAdasAlarmParamSettings()) {
            // Converted to a string so it matches the string keys of both static tables.
            String functionId = paramSetting.getRiskFunctionId().toString();
            handelAlarmEnable(paramSetting, functionId);

            handelAlarmParam(paramSetting, functionId);
        }
    }

    private void handelAlarmParam(AdasAlarmParamSetting paramSetting, String key) {
        // Id 206519 has no entry in surveyAlarmParamMap, so it sets only driveDeedType and returns
        // before the lookup.
        if("206519".equals(key)){
            setValIfPresent("driveDeedType", paramSetting.getTouchStatus());
            return;
        }
        // Every other id reaching here must be a key of surveyAlarmParamMap, or get returns null
        // and toString throws.
        String[] params = surveyAlarmParamMap.get(key).toString().split(",");
        setValIfPresent(params[0],paramSetting.getAlarmLevelSpeedThreshold());
        setValIfPresent(params[1],paramSetting.getVideoRecordingTime());
        setValIfPresent(params[2],paramSetting.getPhotographNumber());
        setValIfPresent(params[3],paramSetting.getPhotographTime());
        // Smoking (206503) and phone-call (206502) ids also set their decide time. The two ifs are
        // not else-chained, but a key equals at most one id, so at most one branch runs.
        if ("206503".equals(key)) {
            setValIfPresent("smokingDecideTime",paramSetting.getTimeSlotThreshold());
        } if ("206502".equals(key)) {
            setValIfPresent("pickUpDecideTime",paramSetting.getTimeSlotThreshold());
        }
    }

    private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {
        // Ids without an entry, such as 206519, leave alarmEnable unchanged.
        if(surveyAlarmEnableMap.get(key) != null){
            String[] order = surveyAlarmEnableMap.get(key).toString().split(",");
            // Example: id 206503 maps to "4,5", so order[0] = 4 goes with the level-one flag and
            // order[1] = 5 with the level-two flag.
            alarmEnable = calBinaryData(alarmEnable,paramSetting.getOneLevelAlarmEnable(), Integer.parseInt(order[0]));
            alarmEnable = calBinaryData(alarmEnable,paramSetting.getTwoLevelAlarmEnable(), Integer.parseInt(order[1]));
        }
    }
}
