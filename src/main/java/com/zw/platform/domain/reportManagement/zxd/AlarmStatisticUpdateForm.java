/*
 * The upload form plus the id of the answer-file record being changed.
 */
package com.zw.platform.domain.reportManagement.zxd;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 修改报警统计应答文件(file 为空时不换文件)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AlarmStatisticUpdateForm extends AlarmStatisticUploadForm {
    private Long id;
}
