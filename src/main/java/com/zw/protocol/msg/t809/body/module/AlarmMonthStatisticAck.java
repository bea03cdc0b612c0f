/*
 * Reports a monthly alarm statistics upload: the period start and end in seconds, the file count
 * and the list of files.
 */
package com.zw.protocol.msg.t809.body.module;

import lombok.Data;

import java.util.List;

/**
 * 月度报警统计文件上报(0x1410)
 */
@Data
public class AlarmMonthStatisticAck {

    /**
     * 统计开始时间(秒)
     */
    private Long startTime;

    private Long endTime;

    private Integer fileCount;

    private List<AlarmMonthStatisticFileInfo> fileList;
}
