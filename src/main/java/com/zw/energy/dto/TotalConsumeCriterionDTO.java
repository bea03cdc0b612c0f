package com.zw.energy.dto;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString for these fields.
 */
@Data
public class TotalConsumeCriterionDTO {
    private Integer day;


    private Double totalMile;//总里程
    private Double travelMile;//跑车里程
    private Double downMile;//怠车里程


    private Long downDuration;//怠车时间

    private Long engineWorkDuration;//发动机工作时长
    private Long travelDuration;//行驶时长

    private Double synthesizeAvgSpeed;//综合平均车速
    private Double travelAvgSpeed;//跑车平均车速

    private Double totalOilUseNum;//总耗油
    private Double travelOilUseNum;//跑车时耗油
    private Double downOilUseNum;//怠车时耗油

    private Double avg100KmOilConsumption;//平均百公里耗油量
    private Double travelAvg100KmOilConsumption;//跑车百公里油耗
    /**
     * Measured per hour of idling, unlike the two per-100-km figures above it.
     */
    private Double downOilConsumption;//怠车小时耗油


}
