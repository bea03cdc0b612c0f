/*
 * Holds one record of mileage, duration, fuel-use and per-100 km figures for a monitored object,
 * as plain data with Lombok-generated accessors.
 */
package com.zw.energy.domian;

import java.util.Date;

import lombok.Data;

@Data
public class ConsumeCriterionTotalDetailDO {
    private String monitorId;
    private String monitorName;
    private String vehicleType;
    private Date installDate;
    /**
     * Wrapper types let an unset value stay null rather than default to zero.
     */
    private Integer oilType;
    private Integer day;
    private Double totalMile;
    private Double travelMile;
    private Double downMile;
    private Long engineWorkDuration;
    private Long travelDuration;
    private Long downDuration;
    private Double synthesizeAvgSpeed;
    private Double travelAvgSpeed;
    private Double totalOilUseNum;
    private Double travelOilUseNum;
    private Double downOilUseNum;
    private Double avg100KmOilConsumption;
    private Double travelAvg100KmOilConsumption;
    private Double downOilConsumption;
    private Integer downThreshold;
    private Double standardCoal;
    private Double avg100KmStandardCoal;
    private Double avg100KmCO2;
    private Double avg100KmSO2;
    private Double avg100KmNOX;
    private Double avg100KmPollutedAir;
    private Double avg100KmDestroyTrees;
    private Double avg100KmDestroyGreenArea;
}
