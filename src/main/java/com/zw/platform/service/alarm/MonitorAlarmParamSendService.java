package com.zw.platform.service.alarm;

import com.alibaba.fastjson.JSONArray;
import com.zw.common.domain.JsonResultBean;
import com.zw.platform.domain.vas.alram.template.AlarmParameterItemDO;
import com.zw.platform.domain.vas.alram.template.TemplateMonitorDO;

import java.util.List;
import java.util.Map;

/**
 * 报警模板参数下发给终端, 读取终端报警参数
 */
public interface MonitorAlarmParamSendService {

    /**
     * 按模板下发报警参数(0x8103)
     *
     * @return 首次下发的绑定id与参数记录id
     */
    Map<Integer, String> sendTemplateParamByBindInfo(List<TemplateMonitorDO> templateMonitorDOList);

    /**
     * 读取终端报警参数(0x8106)
     */
    JsonResultBean getAlarmParamBySend8106(String monitorId);

    /**
     * 终端参数应答(0x0104)的参数项填入模板报警项
     */
    void assembleTemplateParamBy0104(JSONArray params, AlarmParameterItemDO alarmSettingEntity,
        String deviceType);
}
