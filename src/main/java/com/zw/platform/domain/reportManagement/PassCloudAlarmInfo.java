package com.zw.platform.domain.reportManagement;

import lombok.Data;

/**
 * paas 报警统计: 报警类型(1 超速 2 疲劳)与次数
 */
@Data
public class PassCloudAlarmInfo {
    private int alarmType;
    private int alarmNum;
}
