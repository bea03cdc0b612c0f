/*
 * Display form of an answer-file record, with id and upload time as strings.
 */
package com.zw.platform.dto.reportManagement.zxd;

import lombok.Data;

/**
 * 报警统计应答文件
 */
@Data
public class AlarmStatisticDetailDTO {
    private String id;
    private Integer reportType;
    private String companyName;
    private String companyCode;
    private Integer fileType;
    private String fileUrl;
    private String uploadTime;
    private String uploadUsername;
}
