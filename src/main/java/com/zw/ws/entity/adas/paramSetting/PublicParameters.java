/*
 * Shared part of the ADAS parameter entities. The nine Integer fields start at their defaults. The
 * constructor overwrites each field with the matching value of an AdasCommonParamSetting through
 * setValIfPresent, so a null setting or a null value keeps the default.
 */
package com.zw.ws.entity.adas.paramSetting;

import com.zw.adas.domain.define.setting.AdasCommonParamSetting;
import com.zw.ws.entity.adas.AdasParamCommonMethod;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 驾驶辅助/驾驶员状态监测参数的公共部分(报警判断速度阈值至视频录制分辨率), 未设置的取 0xFF/0xFFFF
 */
@Data
@NoArgsConstructor
public abstract class PublicParameters implements AdasParamCommonMethod {

    /** 报警判断速度阈值 */
    private Integer alarmJudgeSpeed = 0xff;

    /** 报警提示音量 */
    private Integer alarmVolume = 0xff;

    /** 主动拍照策略 */
    private Integer cameraStrategy = 0xff;

    /** 主动定时拍照时间间隔 */
    private Integer timingTakePhoto = 0xffff;

    /** 主动定距拍照距离间隔 */
    private Integer distanceTakePhoto = 0xffff;

    /** 单次主动拍照张数 */
    private Integer cameraNum = 0xff;

    /** 单次主动拍照时间间隔 */
    private Integer cameraTime = 0xff;

    /** 拍照分辨率 */
    private Integer cameraResolution = 0xff;

    /** 视频录制分辨率 */
    private Integer videoResolution = 0xff;

    /**
     * Field initialisers run before this body, so the defaults are already in place when a value
     * is skipped.
     */
    public PublicParameters(AdasCommonParamSetting common) {
        if (common == null) {
            return;
        }
        // Each string must equal its field name exactly, because setValIfPresent finds the field
        // by reflection and silently skips a name it cannot find.
        setValIfPresent("alarmJudgeSpeed", common.getAlarmJudgeSpeed());
        setValIfPresent("alarmVolume", common.getAlarmVolume());
        setValIfPresent("cameraStrategy", common.getCameraStrategy());
        setValIfPresent("timingTakePhoto", common.getTimingTakePhoto());
        setValIfPresent("distanceTakePhoto", common.getDistanceTakePhoto());
        setValIfPresent("cameraNum", common.getCameraNum());
        setValIfPresent("cameraTime", common.getCameraTime());
        setValIfPresent("cameraResolution", common.getCameraResolution());
        setValIfPresent("videoResolution", common.getVideoResolution());
    }
}
