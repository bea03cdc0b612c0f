/*
 * Holds one vehicle's energy-consumption report row for a date range: distances, durations,
 * average speeds, fuel use, savings and emission reductions. Fields marked with ExcelField carry
 * the column titles used for export. Each duration is held twice, as a Long and as a String, and
 * only the String carries a column title.
 */
package com.zw.energy.dto;

import com.zw.platform.util.excel.annotation.ExcelField;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so two rows
 * are equal only when all fields match, key included.
 */
@Data
public class EnergyConsumeReportDTO {
    /**
     * Has no ExcelField title, like monitorId and the Long durations.
     */
    private String key;

    // 车辆Id
    private String monitorId;

    // 车牌号
    @ExcelField(title = "车牌号")
    private String monitorName;

    // 开始日期
    @ExcelField(title = "开始日期")
    private String startDate;

    // 结束日期
    @ExcelField(title = "结束日期")
    private String endDate;

    // 燃油类型
    @ExcelField(title = "燃油类型")
    private String oilType;

    // 总里程
    @ExcelField(title = "总里程(KM)")
    private Double totalMile;

    // 行驶里程
    @ExcelField(title = "行驶里程(KM)")
    private Double travelMile;

    // 怠（慢）速里程
    @ExcelField(title = "怠（慢）速里程(KM)")
    private Double downMile;

    // 发动机工作时长
    private Long engineWorkDuration;

    /**
     * Text form of engineWorkDuration; the generated setters are plain, so setting the Long never
     * fills this String and it must be set separately.
     */
    @ExcelField(title = "发动机工作时长")
    private String engineWorkDurationStr;

    // 行驶时长
    private Long travelDuration;

    /**
     * Text form of travelDuration, set separately from the Long value.
     */
    @ExcelField(title = "行驶时长")
    private String travelDurationStr;

    // 怠（慢）速时长
    private Long downDuration;

    /**
     * Text form of downDuration, set separately from the Long value.
     */
    @ExcelField(title = "怠（慢）速时长")
    private String downDurationStr;

    // 综合平均车速
    @ExcelField(title = "综合平均车速(KM/H)")
    private Double synthesizeAvgSpeed;

    // 行驶平均车速
    @ExcelField(title = "行驶平均车速(KM/H)")
    private Double travelAvgSpeed;

    // 总用油量
    @ExcelField(title = "总用油量(L)")
    private Double totalOilUseNum;

    // 行驶用油量
    @ExcelField(title = "行驶用油量(L)")
    private Double travelOilUseNum;

    // 怠（慢）速用油量
    @ExcelField(title = "怠（慢）速用油量(L)")
    private Double downOilUseNum;

    // 综合百公里油耗
    @ExcelField(title = "综合百公里油耗(L/100KM)")
    private Double avg100KmOilConsumption;

    // 综合百公里油耗基准
    @ExcelField(title = "综合百公里油耗基准")
    private Double criterion100KmOilConsumption;

    // 行驶百公里油耗
    @ExcelField(title = "行驶百公里油耗(L/100KM)")
    private Double travelAvg100KmOilConsumption;

    // 怠（慢）速油耗
    @ExcelField(title = "怠（慢）速油耗(L/100KM)")
    private Double downOilConsumption;

    // 节油率
    @ExcelField(title = "节油率")
    private Double oilSavingRate;

    // 节约油量
    @ExcelField(title = "节约油量")
    private Double oilSavingNum;

    // 节约标准煤
    @ExcelField(title = "节约标准煤(Kg)")
    private Double savingStandardCoal;

    // 减少CO2排放量
    @ExcelField(title = "减少CO2排放量(Kg)")
    private Double reduceCO2Emissions;

    // 减少SO2排放量
    @ExcelField(title = "减少SO2排放量")
    private Double reduceSO2Emissions;

    // 减少NOX排放量
    @ExcelField(title = "减少NOX排放量")
    private Double reduceNOXEmissions;

    // 减少空气污染量
    @ExcelField(title = "减少空气污染(m³)")
    private Double reducePollutedAir;

    // 相当于栽树
    @ExcelField(title = "相当于栽树(棵)")
    private Double plantTrees;

    // 相当于绿化面积
    @ExcelField(title = "相当于绿化面积(m²)")
    private Double greenArea;
}
