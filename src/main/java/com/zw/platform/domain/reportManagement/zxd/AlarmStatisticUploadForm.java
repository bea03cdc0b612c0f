/*
 * Multipart form carrying one answer file and its descriptive fields for a request.
 */
package com.zw.platform.domain.reportManagement.zxd;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

/**
 * 上传报警统计应答文件
 */
@Data
public class AlarmStatisticUploadForm {
    private MultipartFile file;
    /**
     * Id of the request this file answers.
     */
    private Long msgId;
    private Integer reportType;
    private String companyName;
    private String companyCode;
    private Integer fileType;
}
