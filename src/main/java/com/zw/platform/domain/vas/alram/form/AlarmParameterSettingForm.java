/*
 * Form fields for one video alarm parameter: name, position, push mode, code and value.
 */
package com.zw.platform.domain.vas.alram.form;

import lombok.Data;

/**
 * 视频报警参数设置
 */
@Data
public class AlarmParameterSettingForm {

    private String name;

    private String pos;

    private Integer alarmPush;

    private String paramCode;

    private String parameterValue;
}
