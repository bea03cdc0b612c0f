/*
 * Bundles one shared parameter block with a list of per-alarm settings, for saving or showing one
 * set of active-safety parameters.
 */
package com.zw.adas.domain.define.setting.query;

import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.AdasCommonParamSetting;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主动安全参数设置表单: 公共参数与各报警功能参数
 */
@Data
public class AdasParamSettingForm implements Serializable {
    private static final long serialVersionUID = 1L;

    private AdasCommonParamSetting commonParamSetting;

    /**
     * Starts empty, so a form whose list was never set can still be iterated without a null check.
     */
    private List<AdasAlarmParamSetting> adasAlarmParamSettings = new ArrayList<>();
}
