/*
 * List and export row for a statistics request; the id is not exported, while period, answer time
 * and file count are prepared values.
 */
package com.zw.platform.dto.reportManagement.zxd;

import com.zw.platform.util.excel.annotation.ExcelField;
import lombok.Data;

/**
 * 报警统计请求列表/导出
 */
@Data
public class AlarmStatisticMsgDTO {
    private String id;
    @ExcelField(title = "请求时间")
    private String reqTime;
    @ExcelField(title = "上级平台名称")
    private String platformName;
    @ExcelField(title = "统计周期")
    private String statisticCycle;
    @ExcelField(title = "应答时间")
    private String ackTime;
    @ExcelField(title = "应答人")
    private String ackUsername;
    @ExcelField(title = "文件数量")
    private int fileNum;
}
