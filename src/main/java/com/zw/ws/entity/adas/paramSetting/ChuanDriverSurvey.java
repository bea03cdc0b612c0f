/*
 * Builds the driver-state-monitoring parameter body from an ADAS settings form. The constructor
 * passes the common settings to the superclass, then walks each alarm setting. Each setting's risk
 * function ID picks two bits of alarmEnable and four per-alarm fields, which receive its speed
 * threshold, video time, photo count and photo interval. Two static tables, filled once at class
 * load and shared by all instances, map each ID to those bit positions and field names. Fields
 * that no setting reaches keep their initial values.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.protocol.msg.t808.T808MsgBody;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.HashMap;
import java.util.Map;

//驾驶员状态监测
@Data
@EqualsAndHashCode(callSuper = true)
public class ChuanDriverSurvey extends PublicParameters implements T808MsgBody {
	    /**
	     * Starts at zero; handelAlarmEnable writes a level-one and a level-two bit for each mapped
	     * function ID.
	     */
	    private Long alarmEnable = 0L;
	    private Long eventEnable = 3L;
	    private Integer smokingDecideTime = 0xffff;
	    private Integer pickUpDecideTime = 0xffff;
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
	    private Integer driveDeedType = 0xff;
	    private byte[] keep2 = new byte[2];

	/**
	 * Values are comma-separated strings stored as Object, so callers call toString and split
	 * them.
	 */
	private static Map<String,Object> surveyAlarmEnableMap=new HashMap<>();
	private static Map<String,Object> surveyAlarmParamMap=new HashMap<>();
	static{
		// 功能ID -> 一级、二级告警使能位
		String[][] alarmEnableOrder = { { "126513", "0,1" }, { "126502", "2,3" },{ "126503","4,5" },{"126508","6,7"},{"126510","8,9"}};
        for (String[] row : alarmEnableOrder) {
        	surveyAlarmEnableMap.put(row[0], row[1]);
        }

		// Each list is in the order speed, video time, photo count, photo time, which
		// handelAlarmParam relies on by index; the names must match this class's field names.
		String[][] assistAlarmParamOrder = {
				{"126513","fatigueSpeed,fatigueVideoTime,fatigueCameraNum,fatigueCameraTime"},
				{"126502","pickUpSpeed,pickUpVideoTime,pickUpCameraNum,pickUpCameraTime"},
				{"126503","smokingSpeed,smokingVideoTime,smokingCameraNum,smokingCameraTime"},
				{"126508","attentionSpeed,attentionVideoTime,attentionCameraNum,attentionCameraTime"},
				{"126510","driveDeedSpeed,driveDeedVideoTime,driveDeedCameraNum,driveDeedCameraTime"}


		};
        for (String[] row : assistAlarmParamOrder) {
        	surveyAlarmParamMap.put(row[0], row[1]);
        }
	}

	public ChuanDriverSurvey(AdasParamSettingForm paramSettingForm) {
		super(paramSettingForm.getCommonParamSetting());
		// The enable bits are handled before the parameters. An ID absent from both tables, like
		// 126515, only reaches the special case in handelAlarmParam.
		for (AdasAlarmParamSetting paramSetting : paramSettingForm.getAdasAlarmParamSettings()) {
			String functionId = paramSetting.getRiskFunctionId().toString();
			handelAlarmEnable(paramSetting, functionId);
			handelAlarmParam(paramSetting, functionId);
		}
	}

	private void handelAlarmParam(AdasAlarmParamSetting paramSetting, String key) {
		// Handled before the table lookup because 126515 has no entry there; any other key needs
		// an entry, since toString is called on the lookup result.
		if("126515".equals(key)){ //触摸限制
			setValIfPresent("driveDeedType",paramSetting.getTouchStatus());
			return;
		}

		String[] params=surveyAlarmParamMap.get(key).toString().split(",");
		setValIfPresent(params[0], paramSetting.getAlarmLevelSpeedThreshold());
		setValIfPresent(params[1], paramSetting.getVideoRecordingTime());
		setValIfPresent(params[2], paramSetting.getPhotographNumber());
		setValIfPresent(params[3], paramSetting.getPhotographTime());

		// Smoking and phone-call settings read the same time-slot threshold but write it to
		// different decide-time fields.
		if("126503".equals(key)) {	//吸烟独有
			setValIfPresent("smokingDecideTime", paramSetting.getTimeSlotThreshold());
		}
		if("126502".equals(key)) {	//打电话接听独有
			setValIfPresent("pickUpDecideTime", paramSetting.getTimeSlotThreshold());
		}
	}

	private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {
		String[] order;
		//功能告警开关 一级、二级
		if(surveyAlarmEnableMap.get(key)!=null) {
			order=surveyAlarmEnableMap.get(key).toString().split(",");
			// calBinaryData returns the updated mask, so the result is assigned back; the second
			// call builds on the first.
			this.alarmEnable = calBinaryData(this.alarmEnable, paramSetting.getOneLevelAlarmEnable(),
					Integer.parseInt(order[0]));
			this.alarmEnable = calBinaryData(this.alarmEnable, paramSetting.getTwoLevelAlarmEnable(),
					Integer.parseInt(order[1]));
		}
	}
	
	
}
