package com.zw.platform.domain.vas.alram.template;

import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警模板的报警项: 终端报警、F3高精度报警、视频报警
 */
@Data
public class AlarmParameterItemDO {

    private List<AlarmParameterSettingDTO> terminalAlarmList = new ArrayList<>();

    private List<AlarmParameterSettingDTO> f3highPrecisionAlarmList = new ArrayList<>();

    private List<AlarmParameterSettingDTO> videoAlarmList = new ArrayList<>();
}
