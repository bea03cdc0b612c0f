/*
 * A serializable Lombok data bean that holds one vehicle's alarm parameter settings for a risk
 * function, with no logic beyond field defaults. The fields marked 01 to 23 carry numbered
 * parameter codes, and the later groups cover tyre pressure, data upload, voice prompts,
 * angular-velocity compensation, lane-departure safety, active photos and fatigue warnings. Every
 * field not set by a caller stays null, except id and flag.
 */
package com.zw.adas.domain.define.setting;

import lombok.Data;

import java.io.Serializable;
import java.util.UUID;

@Data
public class AdasAlarmParamSetting implements Serializable {
    /**
     * The fixed version id lets compatible field changes still deserialize older data, while
     * changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each constructed instance gets a new random UUID string, so a caller that needs a stored id
     * must overwrite it with the setter; deserialization takes the value from the stream instead.
     */
    private String id = UUID.randomUUID().toString();

    private String vehicleId;

    /**
     * 风险functionID
     */
    private Integer riskFunctionId;

    /**
     * 01	报警使能
     */
    private Integer alarmEnable;
    /**
     * 02	碰撞报警阈值
     */
    private String gravityAccelerationThreshold;
    /**
     * 03	碰撞报警时间阈值
     */
    private Integer timeThreshold;
    /**
     * 04	车道偏离报警速度阈值
     */
    private String engineThreshold;
    /**
     * 05	车道偏离报警有效前车速度阈值
     */
    private String speedThreshold;
    /**
     * 06	一级报警有效
     */
    private Integer oneLevelAlarmEnable;
    /**
     * 07	二级报警有效
     */
    private Integer twoLevelAlarmEnable;
    /**
     * 08	视频录制时间
     */
    private Integer videoRecordingTime;
    /**
     * 09	拍照张数
     */
    private Integer photographNumber;
    /**
     * 10	拍照时长
     */
    private Integer photographTime;
    /**
     * 11	报警时间间隔阈值
     */
    private Integer timeDistanceThreshold;
    /**
     * 12	两车间安全时距阈值
     */
    private Integer timeSlotThreshold;
    /**
     * 13	报警级别速度阈值
     */
    private Integer alarmLevelSpeedThreshold;
    /**
     * 14	道路标志识别有效频率阈值
     */
    private Integer frequencyThreshold;
    /**
     * 15	前撞预警、疲劳驾驶、频繁变道提示音
     */
    private Integer touchStatus;
    /**
     * 16	道路标志识别类型
     */
    private Integer roadSignRecognition;
    /**
     * 17	主动抓拍使能
     */
    private Integer initiativePictureEnable;
    /**
     * 18	疑似驾驶员变更使能
     */
    private Integer driverChangeEnable;
    /**
     * 19	离线人脸比对阈值
     */
    private Integer offlineFaceCompareEnable;
    /**
     * 20	语音广播（供比对使用）
     */
    private Integer voiceBroadcastComparisonEnable;
    /**
     * 21	DSM比对成功百分比
     */
    private Integer dsmCompareSuccessPercent;
    /**
     * 22	手机比对成功百分比
     */
    private Integer phoneCompareSuccessPercent;
    /**
     * 23	行人检测灵敏度
     */
    private Integer pedestrianInspect;


    /**
     * Defaults to 1 on every new instance, and only an explicit setter call can make it null or
     * another value.
     */
    private Integer flag = 1;


    //8100高级功能
    private Integer roadSignEnable;
    ////////TPMS 胎压报警阈值设置
    private Integer paramType;
    /**
     * The tyre number and its name are held as text, unlike the numeric pressure and threshold
     * fields that follow.
     */
    private String tyreNumber;
    private String tyreNumberName;
    private Integer unit;
    private Integer pressure;
    private Integer pressureThreshold;
    private Integer slowLeakThreshold;
    private Integer lowPressure;
    private Integer highPressure;
    private Integer highTemperature;
    private Integer electricityThreshold;

    ////////数据采集和上传
    private Integer uploadTime;
    private Integer rear;
    private Integer sideRear;
    private Integer primaryChannel;
    private Integer subcodeChannel;
    private Integer captureChannel;
    private Integer dayTime;
    private Integer nightTime;
    private Integer minStopTime;
    private Integer nightTimeValue;
    private Integer oneDayDriveTime;
    private String cameraResolution;

    ////////语音提示辅助多媒体
    private Integer oneLevelVoiceReminder;
    private Integer twoLevelVoiceReminder;
    private Integer oneLevelAuxiliaryMultimedia;
    private Integer twoLevelAuxiliaryMultimedia;
    private Integer voiceReminderEnable;
    private Integer auxiliaryEnable;
    ////////角速度异常报警补偿参数
    private Integer compensatingEnable;
    private Integer smoothing;
    private Integer automaticUploadTime;
    private Integer compensationFactorK;
    private Integer compensationFactorB;

    ////////ldws 主动安全参数
    private Integer leftDistance;
    private Integer rightDistance;
    private Integer warningTimeThreshold;
    private Integer quality;
    private Integer torque;

    ////////主动拍照参数
    private Integer can1;
    private Integer can2;
    private Integer direction;
    private Integer cycle;
    ////////抗疲劳驾驶(DSM)预警设置
    private Integer accelerationValue;
    /**
     * The getter and setter Lombok generates follow this spelling as written, so callers use
     * getHeigth and setHeigth.
     */
    private Integer heigth;
    private Integer width;
    private Integer restrictedPeriodStart;
    private Integer restrictedPeriodEnd;

}
