/*
 * One answer file uploaded for a superior platform's alarm-statistics request, linked to that
 * request by msgId.
 */
package com.zw.platform.domain.reportManagement.zxd;

import lombok.Data;

import java.util.Date;

/**
 * 报警统计请求的应答文件
 */
@Data
public class AlarmStatisticDetailDO {
    private Long id;
    /**
     * Id of the request this file answers.
     */
    private Long msgId;
    private Integer reportType;
    private String companyName;
    private String companyCode;
    private Integer fileType;
    /**
     * FastDFS 路径?n=原文件名
     */
    private String fileUrl;
    private Date uploadTime;
    private String uploadUsername;
}
