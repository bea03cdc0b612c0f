package com.zw.energy.dto.param;

import com.zw.common.domain.BaseQueryBean;

import java.time.LocalDate;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 监控对象加油记录查询参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MonitorRefuelRecordReq extends BaseQueryBean {

    /**
     * 监控对象id
     */
    @NotBlank(message = "监控对象id不能为空")
    private String monitorId;

    /**
     * 开始日期
     */
    @NotNull(message = "开始日期不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate startDate;

    /**
     * 结束日期
     */
    @NotNull(message = "结束日期不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate endDate;
}
