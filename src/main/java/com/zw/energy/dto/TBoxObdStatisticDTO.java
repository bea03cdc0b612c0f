/*
 * Carries one day's vehicle mileage, duration, speed and fuel figures as boxed numbers, so any
 * figure can stay null. Lombok generates the accessors, equals, hashCode and toString.
 */
package com.zw.energy.dto;

import lombok.Data;

@Data
public class TBoxObdStatisticDTO {

    private Long day;

    /** 总里程 */
    private Double totalMile;

    /** 行驶里程 */
    private Double travelMile;

    private Double downMile;

    /**
     * Durations are held as Long, while mileage, speed and fuel figures are held as Double.
     */
    private Long downDuration;

    /** 工作时长 */
    private Long engineWorkDuration;

    /** 行驶时长 */
    private Long travelDuration;

    /** 综合平均车速 */
    private Double synthesizeAvgSpeed;

    /** 行驶平均车速 */
    private Double travelAvgSpeed;

    /** 累计油耗 */
    private Double totalOilUseNum;

    /** 行驶油耗 */
    private Double travelOilUseNum;

    private Double downOilUseNum;

    /** 平均百公里油耗 */
    private Double avg100KmOilConsumption;

    /** 平均百公里行驶油耗 */
    private Double travelAvg100KmOilConsumption;

    private Double downOilConsumption;
}
