package com.zw.energy.dto.param;

import com.zw.common.domain.BaseQueryBean;

import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 车辆能耗报表查询参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class EnergyConsumeReportReq extends BaseQueryBean {

    /**
     * 监控对象id(逗号分隔)
     */
    @NotEmpty(message = "监控对象id不能为空")
    private List<String> monitorIds;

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
