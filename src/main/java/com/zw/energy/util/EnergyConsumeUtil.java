package com.zw.energy.util;

import com.zw.common.utils.OperationUtil;

import java.util.Objects;

public class EnergyConsumeUtil {

    /**
     * 柴油密度(单位：千克/升)
     */
    public static final Double DIESEL_OIL_DENSITY = 0.8438;

    /**
     * 柴油标准煤系数
     */
    public static final Double DIESEL_OIL_STANDARD_COAL_COEFFICIENT = 1.4571;

    /**
     * 柴油二氧化碳系数(单位: g/0.001)
     */
    public static final Double DIESEL_OIL_CO2_COEFFICIENT = 3.1863;

    /**
     * 柴油污染空气系数(单位: 千克/标准煤)
     */
    public static final Double DIESEL_OIL_POLLUTED_AIR_COEFFICIENT = 15.1884;

    /**
     * 汽油密度(单位：千克/升)
     */
    public static final Double GASOLINE_OIL_DENSITY = 0.725;

    /**
     * 汽油标准煤系数
     */
    public static final Double GASOLINE_OIL_STANDARD_COAL_COEFFICIENT = 1.4714;

    /**
     * 汽油二氧化碳系数(单位: g/0.001)
     */
    public static final Double GASOLINE_OIL_CO2_COEFFICIENT = 2.2656;

    /**
     * 汽油污染空气系数(单位: 千克/标准煤)
     */
    public static final Double GASOLINE_OIL_POLLUTED_AIR_COEFFICIENT = 15.1884;

    /**
     * 标准煤二氧化硫系数(单位: 千克/标准煤)
     */
    public static final Double STANDARD_COAL_SO2_COEFFICIENT = 8.5D;

    /**
     * 标准煤氮氧化物系数(单位: 千克/标准煤)
     */
    public static final Double STANDARD_COAL_NOX_COEFFICIENT = 7.4D;

    /**
     * 树木面积（单位：平方米/棵）
     */
    public static final int TREE_AREA = 8;

    /**
     * 树木固碳变二氧化碳（单位：千克/棵）
     */
    public static final Double TREE_CARBON_CO2_ABSORPTION_TO_YEAR = 18.3D;


    /**
     * 计算标准煤消耗量
     *
     * @param oilType     油类型 0: 柴油  1: 汽油 (默认为柴油)
     * @param oilCapacity 耗油量，单位: 升
     * @return double 标准煤消耗量，单位: 千克
     */
    public static double calculateStandardCoal(Integer oilType, Double oilCapacity) {
        // A null type falls back to diesel (0). Any other non-zero code picks the gasoline
        // constants.
        if (Objects.isNull(oilType)) {
            oilType = 0;
        }
        // Only this method maps a null capacity to 0.0.
        if(Objects.isNull(oilCapacity)){
            return 0.0D;
        }

        Double oilDensity = (oilType == 0) ? DIESEL_OIL_DENSITY : GASOLINE_OIL_DENSITY;

        Double coefficient = (oilType == 0) ? DIESEL_OIL_STANDARD_COAL_COEFFICIENT : GASOLINE_OIL_STANDARD_COAL_COEFFICIENT;

        // Example: 10 L of diesel gives 10 × 0.8438 × 1.4571 ≈ 12.295 kg before
        // preservedDecimalPlace is applied with 3 places.
        return OperationUtil.preservedDecimalPlace(oilCapacity * oilDensity * coefficient, false, 3);
    }

    /**
     * 计算二氧化碳排放量
     *
     * @param oilType     油类型 0: 柴油  1: 汽油
     * @param oilCapacity 耗油量，单位: 升
     * @return double 二氧化碳排放量，单位: 千克
     */
    public static double calculateCO2Emissions(Integer oilType, Double oilCapacity) {
        if (Objects.isNull(oilType)) {
            oilType = 0;
        }
        Double oilDensity = (oilType == 0) ? DIESEL_OIL_DENSITY : GASOLINE_OIL_DENSITY;

        Double co2Coefficient = (oilType == 0) ? DIESEL_OIL_CO2_COEFFICIENT : GASOLINE_OIL_CO2_COEFFICIENT;
        // Example: 10 L of diesel gives 0.8438 × 10 × 3.1863 ≈ 26.886.
        return OperationUtil.preservedDecimalPlace(oilDensity * oilCapacity * co2Coefficient, false, 3);
    }

    /**
     * 计算污染空气量
     *
     * @param oilType     油类型 0: 柴油  1: 汽油
     * @param oilCapacity 耗油量，单位: 升
     * @return double 污染的空气量，单位: 千克
     */
    public static double calculatePollutedAir(Integer oilType, Double oilCapacity) {
        if (Objects.isNull(oilType)) {
            oilType = 0;
        }
        Double coefficient = (oilType == 0) ? DIESEL_OIL_POLLUTED_AIR_COEFFICIENT : GASOLINE_OIL_POLLUTED_AIR_COEFFICIENT;
        // Density is not used here, and both coefficients are 15.1884, so the oil type does not
        // change the result. 10 L gives 151.884.
        return OperationUtil.preservedDecimalPlace(oilCapacity * coefficient, false, 3);
    }

}
