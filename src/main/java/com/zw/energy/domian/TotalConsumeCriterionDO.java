/*
 * Holds one row of baseline total-consumption figures, indexed by day: mileage, durations, fuel
 * use, per-100 km fuel and standard coal, and per-100 km emission and damage values. Lombok's
 * @Data generates the getters, setters, equals, hashCode and toString. The class computes nothing,
 * so the averages are not derived from the totals here; each value is set on its own.
 */
package com.zw.energy.domian;

import lombok.Data;

/**
 * <p>名称： 总能耗基准值初始化表</p>
 */

@Data
public class TotalConsumeCriterionDO {
    /**
     * The id is a boxed Long, so it stays null until assigned. Like every other field, it takes
     * part in the generated equals and hashCode.
     */
    private Long id;

    /**
     * 下标
     */
    private Integer day;

    /**
     * 综合总里程
     */
    private Double totalMile;

    /**
     * 行驶总里程
     */
    private Double travelMile;

    /**
     * 怠速总里程
     */
    private Double downMile;

    /**
     * 怠速总时长
     */
    private Long downDuration;

    /**
     * 燃油状态总时长
     */
    private Long engineWorkDuration;

    /**
     * 行驶总时长
     */
    private Long travelDuration;

    /**
     * 综合平均速度
     */
    private Double synthesizeAvgSpeed;

    /**
     *  行驶平均速度
     */
    private Double travelAvgSpeed;

    /**
     * 综合总耗油量
     */
    private Double totalOilUseNum;

    /**
     * 行驶总耗油量
     */
    private Double travelOilUseNum;

    /**
     * 怠速总耗油量
     */
    private Double downOilUseNum;

    /**
     * 综合百公里耗油量
     */
    private Double avg100KmOilConsumption;

    /**
     * 行驶百公里耗油量
     */
    private Double travelAvg100KmOilConsumption;

    /**
     * 怠速百公里耗油量
     */
    private Double downOilConsumption;

    /**
     * 标准煤
     */
    private Double standardCoal;

    /**
     * 综合百公里标准煤
     */
    private Double avg100KmStandardCoal;

    /**
     * 综合百公里二氧化碳
     */
    private Double avg100KmCO2;

    /**
     * 综合百公里二氧化硫
     */
    private Double avg100KmSO2;

    /**
     * 综合百公里氮氧化物
     */
    private Double avg100KmNOX;

    /**
     * 综合百公里污染空气当量
     */
    private Double avg100KmPollutedAir;

    /**
     * 综合百公里破坏森林面积
     */
    private Double avg100KmDestroyTrees;

    /**
     * 综合百公里破坏草地面积
     */
    private Double avg100KmDestroyGreenArea;

}
