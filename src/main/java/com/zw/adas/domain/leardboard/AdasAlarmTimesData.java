package com.zw.adas.domain.leardboard;

import lombok.Data;

/**
 * 车辆历史报警次数(AdasRiskManageDao.getHistoryAlarmTimes 的结果行, 尚无调用者)
 */
@Data
public class AdasAlarmTimesData {
}
