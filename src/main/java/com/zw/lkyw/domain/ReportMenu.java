package com.zw.lkyw.domain;

import lombok.Data;

/**
 * 报表菜单 (LkywRealTimeMonitoringService 的返回类型)
 */
@Data
public class ReportMenu {
}
