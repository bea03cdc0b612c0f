/*
 * Builds a T808 message body holding driver-assistance parameters from a settings form. The
 * constructor hands the common settings to PublicParameters, then walks the per-function alarm
 * settings. Each function id is used as a key into two static maps. One map gives the alarm-enable
 * bit positions. The other gives the ordered field names that receive that function's thresholds,
 * video time and photo settings. The alarmEnable and eventEnable masks build up across the loop,
 * while fields with no supplied value keep their default of 255.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.protocol.msg.t808.T808MsgBody;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 *  * <p>怀柔的高级驾驶辅助系统参数设置, 该系统独有</p>
 *
 */
@Data
public class HuDriverAssistance extends PublicParameters implements T808MsgBody {


	//怀柔的报警使能
	private Long alarmEnable=0L;
	//怀柔的事件使能
	private Long eventEnable=2L;
	//预留
	private byte[] keep1= new byte[1];

	//前车碰撞报警-间距-时间
	private Integer obstacleDistance=255;
	//前车碰撞报警-报警预警速度阈值
	private Integer obstacleSpeed=255;
	//前车碰撞报警-视频录制时长
	private Integer obstacleVideoTime=255;
	//前车碰撞报警-拍照张数
	private Integer obstacleCameraNum=255;
	//前车碰撞报警-拍照间隔
	private Integer obstacleCameraTime=255;
	//车道偏离报警
	private Integer laneChangeTime=255;
	//车道偏离报警-预警频率
	private Integer laneChangeNum=255;
	//车道偏离报警-报警预警速度阈值
	private Integer laneChangeSpeed=255;
	//车道偏离报警-视频录制时长
	private Integer laneChangeVideoTime=255;
	//车道偏离报警-拍照张数
	private Integer laneChangeCameraNum=255;
	//车道偏离报警-拍照间隔
	private Integer laneChangeCameraTime=255;
	//道路标识识别报警
	private Integer deviateSpeed=255;
	/**
	 * These three fields and deviateSpeed fill positions 1 to 4 of the 206402 entry. Position 0
	 * there is the literal "null", which is never written because 206402 skips the time-distance
	 * step.
	 */
	private Integer deviateVideoTime=255;
	private Integer deviateCameraNum=255;
	private Integer deviateCameraTime=255;

	//车辆碰撞报警-车辆碰撞时间
	private Integer vehicleCollisionTime=255;
	//车辆碰撞报警-车辆速度阈值
	private Integer vehicleCollisionSpeed=255;
	//车辆碰撞报警-视频录制时间
	private Integer vehicleCollisionVideoTime=255;
	//车辆碰撞报警-拍照张数
	private Integer vehicleCollisionCameraNum=255;
	//车辆碰撞报警-拍照间隔
	private Integer vehicleCollisionCameraTime=255;
	//行人碰撞报警
	private Integer pedestrianCollisionTime=255;
	//行人碰撞报警-车辆速度阈值
	private Integer pedestrianCollisionSpeed=255;
	//行人碰撞报警-视频录制时间
	private Integer pedestrianCollisionVideoTime=255;
	//行人碰撞报警-拍照张数
	private Integer pedestrianCollisionCameraNum=255;
	//行人碰撞报警-拍照间隔
	private Integer pedestrianCollisionCameraTime=255;
	//频繁变道报警
	private Integer distanceMail=255;
	//频繁变道报警-车辆速度阈值
	private Integer distanceSpeed=255;
	//频繁变道报警-视频录制时间
	private Integer distanceVideoTime=255;
	//频繁变道报警-拍照张数
	private Integer distanceCameraNum=255;
	//频繁变道报警-拍照间隔
	private Integer distanceCameraTime=255;

	//道路标识拍照张数
	private Integer speedLimitCameraNum=255;
	//道路标识拍照间隔
	private Integer speedLimitCameraTime=255;


	//	预留字段
	private byte[] keep2=new byte[4];



	/**
	 * 各个驾驶辅助功能对应的报警使能位, 前一位为一级报警使能, 后一位为二级报警使能
	 */
	private static Map<String,Object> assistAlarmEnableMap=new HashMap<>();
	/**
	 * 驾驶预警参数 按顺序对应
	 *
	 */
	private static Map<String,Object> assistAlarmParamMap=new HashMap<>();
	static {
		// Each entry pairs a function id with its level-one and level-two bit positions, so 206405
		// uses bits 2 and 3. 206409 has a single position, 16, and is parsed as one number rather
		// than split.
		String[][] alarmEnableOrder = new String[][] { { "206407", "0,1" }, { "206405", "2,3" },
				{ "206402","4,5" }, { "206401", "6,7" }, { "206404", "8,9" }, { "206403","10,11" } , { "206409","16" } };
		for (String[] ints : alarmEnableOrder) {
			assistAlarmEnableMap.put(ints[0], ints[1]);
		}

		// Names are in a fixed order: 0 is time/distance, 1 is speed, 2 is video time, 3 is photo
		// count and 4 is photo interval. 206405 adds 5 for frequency, and 206409 lists only photo
		// count and interval.
		String[][] assistAlarmParamOrder = new String[][] {
				//206407 前车碰撞
				{ "206407", "obstacleDistance,obstacleSpeed,obstacleVideoTime,obstacleCameraNum,obstacleCameraTime" },
				//车道偏离
				{ "206405", "laneChangeTime,laneChangeSpeed,laneChangeVideoTime,laneChangeCameraNum,laneChangeCameraTime,laneChangeNum" },
				//道路标识识别
				{ "206402","null,deviateSpeed,deviateVideoTime,deviateCameraNum,deviateCameraTime" },
				//车辆碰撞报警
				{ "206401", "vehicleCollisionTime,vehicleCollisionSpeed,vehicleCollisionVideoTime,vehicleCollisionCameraNum,vehicleCollisionCameraTime" },
				//行人碰撞报警
				{ "206404", "pedestrianCollisionTime,pedestrianCollisionSpeed,pedestrianCollisionVideoTime,pedestrianCollisionCameraNum,pedestrianCollisionCameraTime" },
				//频繁变道报警
				{ "206403","distanceMail,distanceSpeed,distanceVideoTime,distanceCameraNum,distanceCameraTime" },
				//道路标识识别功能拍照
                { "206409","speedLimitCameraNum,speedLimitCameraTime" }
		};
		for (String[] ints : assistAlarmParamOrder) {
			assistAlarmParamMap.put(ints[0], ints[1]);
		}
	}

	public HuDriverAssistance(AdasParamSettingForm paramSettingForm) {
		super(paramSettingForm.getCommonParamSetting());
		// Settings are applied in list order, and each step reads the current masks. Bits
		// therefore accumulate across functions, and a repeated function id is applied again, with
		// later field values winning.
		for (AdasAlarmParamSetting paramSetting : paramSettingForm.getAdasAlarmParamSettings()) {
			// The id is compared as a string, so it must match the map keys exactly. An id absent
			// from the maps makes get return null, and the following toString throws
			// NullPointerException.
			String functionId = paramSetting.getRiskFunctionId().toString();
			//算报警初始值
			this.handelAlarmEnable(paramSetting,functionId);
			//算事件使能
			this.handleEventEnable(paramSetting,functionId);
			//算功能参数
			this.handelAlarmParam(paramSetting,functionId);
		}
	}

	private void handelAlarmParam(AdasAlarmParamSetting paramSetting,String key) {
		String [] params = assistAlarmParamMap.get(key).toString().split(",");
		//校验是否为道路标识识别功能
		if ("206409".equals(key)) {
			// Unlike the other functions, photo values are converted with intValue and fall back
			// to 255 when null.
			setValIfPresent(params[0], paramSetting.getPhotographNumber()!=null?paramSetting.getPhotographNumber().intValue():255);
			setValIfPresent(params[1], paramSetting.getPhotographTime()!=null?paramSetting.getPhotographTime().intValue():255);
			return;
		}
		//206402 和 206405 不设置时间-距离阈值
		if (!("206402".equals(key) || "206405".equals(key))){
			// For the five-name entries, position 0 takes the time-distance threshold. 206405
			// fills it later from the time-slot threshold.
			setValIfPresent(params[0], paramSetting.getTimeDistanceThreshold());
		}
		setValIfPresent(params[1], paramSetting.getAlarmLevelSpeedThreshold());
		setValIfPresent(params[2], paramSetting.getVideoRecordingTime());
		setValIfPresent(params[3], paramSetting.getPhotographNumber());
		setValIfPresent(params[4], paramSetting.getPhotographTime());
		//车道偏离使用时间阈值和频率阈值
		if ("206405".equals(key)){
			//设置时间
			setValIfPresent(params[0], paramSetting.getTimeSlotThreshold());
			// Only 206405 has a sixth name, so params[5] is touched only here; any other key would
			// go out of bounds.
			setValIfPresent(params[5], paramSetting.getFrequencyThreshold());
		}
	}

	/**
	 *算事件使能
	 * @param paramSetting
	 * @param key
	 */
	private void handleEventEnable(AdasAlarmParamSetting paramSetting,String key) {
		//道路标识识别事件处理
		if ("206409".equals(key)){
			// The result replaces eventEnable, which starts at 2, and is computed by calBinaryData
			// from the current mask, the road-sign recognition flag and position 0.
			this.eventEnable=calBinaryData(this.getEventEnable(),paramSetting.getRoadSignRecognition(),0);
		}
	}
	/**
	 * 计算报警位
	 *
	 * @param key 功能id
	 */
	private void handelAlarmEnable(AdasAlarmParamSetting paramSetting, String key) {
		//道路标识识别单独处理
		if ("206409".equals(key)){
			// Position 16 comes from the single-value entry. The return keeps the "a,b" split
			// below from running on it.
			this.alarmEnable=calBinaryData(alarmEnable,paramSetting.getRoadSignEnable(),Integer.parseInt(assistAlarmEnableMap.get(key).toString()));
			return;
		}
		String[] order = assistAlarmEnableMap.get(key).toString().split(",");
		this.setAlarmEnable(calBinaryData(alarmEnable, paramSetting.getOneLevelAlarmEnable(), Integer.parseInt(order[0])));
		// This call receives the mask already updated by the level-one call, so both levels'
		// results land in alarmEnable. For 206407 that is positions 0 and 1.
		this.setAlarmEnable(calBinaryData(alarmEnable, paramSetting.getTwoLevelAlarmEnable(), Integer.parseInt(order[1])));
	}
}
