/*
 * Describes one statistics file: report type, company name and code, file type and url. Each
 * string has its own length field beside it.
 */
package com.zw.protocol.msg.t809.body.module;

import lombok.Data;

/**
 * 月度报警统计文件信息
 */
@Data
public class AlarmMonthStatisticFileInfo {

    private Integer reportType;

    private String companyName;

    private Integer nameLength;

    private String companyCode;

    private Integer codeLength;

    private Integer fileType;

    private String url;

    private Integer urlLength;
}
