/*
 * Carries the alarm speed threshold, volume, snapshot and recording settings shared by the
 * regional parameter sets. Every field is a nullable Integer, so an unsent setting stays null
 * rather than 0.
 */
package com.zw.adas.domain.define.setting;

import lombok.Data;

import java.io.Serializable;

/**
 * 主动安全参数设置的公共参数(各省驾驶辅助/驾驶员状态监测参数共有部分)
 */
@Data
public class AdasCommonParamSetting implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 报警判断速度阈值 */
    private Integer alarmJudgeSpeed;

    /** 报警提示音量 */
    private Integer alarmVolume;

    /** 主动拍照策略 */
    private Integer cameraStrategy;

    /** 主动定时拍照时间间隔 */
    private Integer timingTakePhoto;

    /** 主动定距拍照距离间隔 */
    private Integer distanceTakePhoto;

    /** 单次主动拍照张数 */
    private Integer cameraNum;

    /** 单次主动拍照时间间隔 */
    private Integer cameraTime;

    /** 拍照分辨率 */
    private Integer cameraResolution;

    /** 视频录制分辨率 */
    private Integer videoResolution;
}
