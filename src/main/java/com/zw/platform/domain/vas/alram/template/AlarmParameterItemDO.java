/*
 * Groups an alarm template's items by category, each list holding per-alarm settings; the three IO
 * categories use IoAlarmSettingDTO instead. Every list starts empty rather than null, so callers
 * can add or iterate without null checks, though a setter can still replace one with null.
 */
package com.zw.platform.domain.vas.alram.template;

import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;
import com.zw.platform.domain.vas.alram.IoAlarmSettingDTO;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警模板的报警项: 终端、F3高精度/传感器/极长待机、平台、IO、视频等报警
 */
@Data
public class AlarmParameterItemDO {

    private List<AlarmParameterSettingDTO> terminalAlarmList = new ArrayList<>();

    private List<AlarmParameterSettingDTO> f3highPrecisionAlarmList = new ArrayList<>();

    private List<AlarmParameterSettingDTO> videoAlarmList = new ArrayList<>();

    private List<AlarmParameterSettingDTO> f3sensorAlarmList = new ArrayList<>();

    private List<AlarmParameterSettingDTO> platformAlarmList = new ArrayList<>();

    /**
     * Settings under the zym category, in the same shape as the other lists.
     */
    private List<AlarmParameterSettingDTO> zymList = new ArrayList<>();

    private List<AlarmParameterSettingDTO> f3ExtraLongStandbyList = new ArrayList<>();

    private List<IoAlarmSettingDTO> deviceIoAlarmList = new ArrayList<>();

    private List<IoAlarmSettingDTO> ioCollectionOneAlarmList = new ArrayList<>();

    private List<IoAlarmSettingDTO> ioCollectionTwoAlarmList = new ArrayList<>();
}
