package com.zw.lkyw.domain.sendMessageReport;

import lombok.Data;

/**
 * 下发指令详情查询条件 (SendMessageReportSevice 的参数类型)
 */
@Data
public class DetailQuery {
}
