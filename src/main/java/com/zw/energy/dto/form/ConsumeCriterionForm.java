/*
 * Carries the request fields for setting a monitored object's consumption criterion; Bean
 * Validation rejects a blank monitor id, day item or count item and a null fuel type or install
 * date.
 */
package com.zw.energy.dto.form;

import java.time.LocalDate;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class ConsumeCriterionForm {
    @NotBlank(message = "监控对象id不能为空")
    private String monitorId;//监控对象id

    @NotNull(message = "燃油类型不能为空")
    private Integer oilType;//燃油类型

    /**
     * Parsed from text in yyyy-MM-dd form, such as 2020-03-15.
     */
    @NotNull(message = "安装日期不能为空")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate installDate;//安装日期

    private String invoicePicture;//发票图片名

    @NotBlank(message = "日基准数据项不能为空")
    private String dayItem;//日基准数据项

    @NotBlank(message = "总基准数据项不能为空")
    private String countItem;//总基准数据项
}
