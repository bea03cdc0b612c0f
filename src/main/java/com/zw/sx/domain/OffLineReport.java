package com.zw.sx.domain;

import lombok.Data;

/**
 * 离线报表 (OffLineReportService 的返回类型)
 */
@Data
public class OffLineReport {
}
