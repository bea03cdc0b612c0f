/*
 * Holds one row of a per-vehicle energy consumption summary, with each exported column tagged by
 * an ExcelField title. The static install method fills a row from a ConsumeCriterionTotalDetailDO.
 * It copies the identity fields, turns the numeric oil type code into a text label, passes each
 * numeric measure through OperationUtil.preservedDecimalPlace with a precision argument of 1, 2 or
 * 3 by group, and formats the three durations as text through DateUtil.formatTimeSec. A null
 * measure in the source stays null in the row, and index is never set by install. equals, hashCode
 * and toString all read every one of the thirty fields through their getters.
 */
package com.zw.energy.dto;

import com.zw.common.utils.DateUtil;
import com.zw.common.utils.OperationUtil;
import com.zw.energy.domian.ConsumeCriterionTotalDetailDO;
import com.zw.platform.util.excel.annotation.ExcelField;

import java.util.Objects;

/**
 * A mutable bean with only the implicit no-argument constructor, so a row may be built by install
 * or filled field by field through the setters; nothing checks that the fields agree with each
 * other, for example that travelMile plus downMile matches totalMile.
 */
public class ConsumeCriterionTotalDTO {

    /**
     * Row key with no ExcelField annotation, so it is not one of the tagged export columns;
     * install sets it to the same value as monitorId.
     */
    private String key;
    /**
     * 序号
     */
    @ExcelField(title = "序号")
    private Integer index;

    /**
     * 监控对象id
     */
    private String monitorId;
    /**
     * 车牌号
     */
    @ExcelField(title = "车牌号")
    private String monitorName;
    /**
     * 车辆类型
     */
    @ExcelField(title = "车辆类型")
    private String vehicleType;
    /**
     * 燃油类型
     */
    @ExcelField(title = "燃油类型")
    private String oilType;
    /**
     * 天数
     */
    @ExcelField(title = "天数")
    private Integer day;
    /**
     * 总里程
     */
    @ExcelField(title = "总里程(KM)")
    private Double totalMile;
    /**
     * 行驶里程
     */
    @ExcelField(title = "行驶里程(KM)")
    private Double travelMile;
    /**
     * 怠（慢）速里程
     */
    @ExcelField(title = "怠（慢）速里程(KM)")
    private Double downMile;
    /**
     * 发动机工作时长
     */
    @ExcelField(title = "发动机工作时长")
    private String engineWorkDuration;
    /**
     * 行驶时长
     */
    @ExcelField(title = "行驶时长")
    private String travelDuration;
    /**
     * 怠（慢）速时长
     */
    @ExcelField(title = "怠（慢）速时长")
    private String downDuration;
    /**
     * 综合平均车速
     */
    @ExcelField(title = "综合平均车速(Km/h)")
    private Double synthesizeAvgSpeed;
    /**
     * 行驶平均车速
     */
    @ExcelField(title = "行驶平均车速(Km/h)")
    private Double travelAvgSpeed;
    /**
     * 总用油量
     */
    @ExcelField(title = "总用油量(L)")
    private Double totalOilUseNum;
    /**
     * 行驶用油量
     */
    @ExcelField(title = "行驶用油量(L)")
    private Double travelOilUseNum;
    /**
     * 怠（慢）速用油量
     */
    @ExcelField(title = "怠（慢）速用油量(L)")
    private Double downOilUseNum;
    /**
     * 综合百公里油耗
     */
    @ExcelField(title = "综合百公里油耗(L/100KM)")
    private Double avg100KmOilConsumption;
    /**
     * 行驶百公里油耗
     */
    @ExcelField(title = "行驶百公里油耗(L/100KM)")
    private Double travelAvg100KmOilConsumption;
    /**
     * 怠（慢）速油耗
     */
    @ExcelField(title = "怠（慢）速油耗(km/h)")
    private Double downOilConsumption;
    /**
     * 怠（慢）速度阈值
     */
    @ExcelField(title = "怠（慢）速度阈值")
    private Integer downThreshold;
    /**
     * 标准煤
     */
    @ExcelField(title = "标准煤(Kg)")
    private Double standardCoal;
    /**
     * 百公里标准煤
     */
    @ExcelField(title = "百公里标准煤(Kg)")
    private Double avg100KmStandardCoal;
    /**
     * 百公里CO2排放量
     */
    @ExcelField(title = "百公里CO2排放量(Kg)")
    private Double avg100KmCO2;
    /**
     * 百公里SO2排放量
     */
    @ExcelField(title = "百公里SO2排放量(g)")
    private Double avg100KmSO2;
    /**
     * 百公里NOX排放量
     */
    @ExcelField(title = "百公里NOX排放量(g)")
    private Double avg100KmNOX;
    /**
     * 污染空气/百公里
     */
    @ExcelField(title = "污染空气/百公里(m3)")
    private Double avg100KmPollutedAir;
    /**
     * 毁坏树/百公里
     */
    @ExcelField(title = "毁坏树/百公里(棵)")
    private Double avg100KmDestroyTrees;
    /**
     * 毁坏绿化面积/百公里
     */
    @ExcelField(title = "毁坏绿化面积/百公里(m2)")
    private Double avg100KmDestroyGreenArea;

    /**
     * Builds a fresh row from one detail record, which must not be null, since the first getter
     * call on it would throw NullPointerException. Identity fields, day and downThreshold are
     * copied as they are, while the measures go through a null guard and then a formatting helper.
     * A missing source value leaves the matching row field null instead of being passed into the
     * helper. index is left null, so whatever numbers the rows for the 序号 column has to call
     * setIndex afterwards.
     */
    public static ConsumeCriterionTotalDTO install(ConsumeCriterionTotalDetailDO dto) {
        ConsumeCriterionTotalDTO result = new ConsumeCriterionTotalDTO();
        // key and monitorId receive the same id, so two rows built from one detail record share a
        // key, and a null monitor id leaves both null.
        result.setKey(dto.getMonitorId());
        result.setMonitorId(dto.getMonitorId());
        result.setMonitorName(dto.getMonitorName());
        result.setVehicleType(dto.getVehicleType());
        // The code 0 becomes the label 柴油 (diesel) and any other value, for example 1 or -1,
        // becomes 汽油 (gasoline), compared through intValue; a null code becomes an empty string
        // rather than null, so oilType is never null straight after install, unlike the other text
        // fields.
        result.setOilType(dto.getOilType() != null ? (dto.getOilType().intValue() == 0 ? "柴油" : "汽油") : "");
        // The day count is copied without checks, so a null or negative value in the source
        // reaches the row unchanged.
        result.setDay(dto.getDay());
        // Mileage values get precision argument 1; the same guard pattern repeats for each
        // measure, so a record with, say, only totalMile present yields a row whose travelMile and
        // downMile stay null.
        if (Objects.nonNull(dto.getTotalMile())) {
            result.setTotalMile(OperationUtil.preservedDecimalPlace(dto.getTotalMile(), false, 1));
        }
        if (Objects.nonNull(dto.getTravelMile())) {
            result.setTravelMile(OperationUtil.preservedDecimalPlace(dto.getTravelMile(), false, 1));
        }
        if (Objects.nonNull(dto.getDownMile())) {
            result.setDownMile(OperationUtil.preservedDecimalPlace(dto.getDownMile(), false, 1));
        }
        // The threshold is an Integer and is copied as it is, with no rounding and no null guard,
        // since no helper call would receive the null.
        result.setDownThreshold(dto.getDownThreshold());
        // The three durations are stored as text produced by DateUtil.formatTimeSec with the same
        // false flag each time; a null source duration leaves the string field null rather than an
        // empty string.
        if (dto.getEngineWorkDuration() != null) {
            result.setEngineWorkDuration(DateUtil.formatTimeSec(dto.getEngineWorkDuration(), false));
        }
        if (dto.getTravelDuration() != null) {
            result.setTravelDuration(DateUtil.formatTimeSec(dto.getTravelDuration(), false));
        }
        if (dto.getDownDuration() != null) {
            result.setDownDuration(DateUtil.formatTimeSec(dto.getDownDuration(), false));
        }
        // Both average speeds use precision argument 1, the same as the mileage and oil volume
        // fields.
        if (Objects.nonNull(dto.getSynthesizeAvgSpeed())) {
            result.setSynthesizeAvgSpeed(OperationUtil.preservedDecimalPlace(dto.getSynthesizeAvgSpeed(), false, 1));
        }
        if (Objects.nonNull(dto.getTravelAvgSpeed())) {
            result.setTravelAvgSpeed(OperationUtil.preservedDecimalPlace(dto.getTravelAvgSpeed(), false, 1));
        }
        // The three oil volume figures also use precision argument 1, so total, travel and down
        // volumes share one precision in the exported sheet.
        if (Objects.nonNull(dto.getTotalOilUseNum())) {
            result.setTotalOilUseNum(OperationUtil.preservedDecimalPlace(dto.getTotalOilUseNum(), false, 1));
        }
        if (Objects.nonNull(dto.getTravelOilUseNum())) {
            result.setTravelOilUseNum(OperationUtil.preservedDecimalPlace(dto.getTravelOilUseNum(), false, 1));
        }
        if (Objects.nonNull(dto.getDownOilUseNum())) {
            result.setDownOilUseNum(OperationUtil.preservedDecimalPlace(dto.getDownOilUseNum(), false, 1));
        }
        // The consumption ratios, the two per-100 km figures and downOilConsumption, use precision
        // argument 2, one step finer than the mileage and volume fields they are read alongside.
        if (Objects.nonNull(dto.getAvg100KmOilConsumption())) {
            result.setAvg100KmOilConsumption(OperationUtil.preservedDecimalPlace(dto.getAvg100KmOilConsumption(), false, 2));
        }
        if (Objects.nonNull(dto.getTravelAvg100KmOilConsumption())) {
            result.setTravelAvg100KmOilConsumption(OperationUtil.preservedDecimalPlace(dto.getTravelAvg100KmOilConsumption(), false, 2));
        }
        if (Objects.nonNull(dto.getDownOilConsumption())) {
            result.setDownOilConsumption(OperationUtil.preservedDecimalPlace(dto.getDownOilConsumption(), false, 2));
        }
        // Standard coal and every per-100 km emission and environmental figure that follows use
        // precision argument 3, the finest in this method, since these values are small per-unit
        // quantities.
        if (Objects.nonNull(dto.getStandardCoal())) {
            result.setStandardCoal(OperationUtil.preservedDecimalPlace(dto.getStandardCoal(), false, 3));
        }
        if (Objects.nonNull(dto.getAvg100KmStandardCoal())) {
            result.setAvg100KmStandardCoal(OperationUtil.preservedDecimalPlace(dto.getAvg100KmStandardCoal(), false, 3));
        }
        if (Objects.nonNull(dto.getAvg100KmCO2())) {
            result.setAvg100KmCO2(OperationUtil.preservedDecimalPlace(dto.getAvg100KmCO2(), false, 3));
        }
        if (Objects.nonNull(dto.getAvg100KmSO2())) {
            result.setAvg100KmSO2(OperationUtil.preservedDecimalPlace(dto.getAvg100KmSO2(), false, 3));
        }
        if (Objects.nonNull(dto.getAvg100KmNOX())) {
            result.setAvg100KmNOX(OperationUtil.preservedDecimalPlace(dto.getAvg100KmNOX(), false, 3));
        }
        if (Objects.nonNull(dto.getAvg100KmPollutedAir())) {
            result.setAvg100KmPollutedAir(OperationUtil.preservedDecimalPlace(dto.getAvg100KmPollutedAir(), false, 3));
        }
        if (Objects.nonNull(dto.getAvg100KmDestroyTrees())) {
            result.setAvg100KmDestroyTrees(OperationUtil.preservedDecimalPlace(dto.getAvg100KmDestroyTrees(), false, 3));
        }
        if (Objects.nonNull(dto.getAvg100KmDestroyGreenArea())) {
            result.setAvg100KmDestroyGreenArea(OperationUtil.preservedDecimalPlace(dto.getAvg100KmDestroyGreenArea(), false, 3));
        }
        // Each call returns a new instance and keeps no reference to the source record, so later
        // changes to the row do not touch the detail object.
        return result;
    }

    /**
     * After install this equals getMonitorId; setKey can make the two differ.
     */
    public String getKey() {
        return key;
    }

    /**
     * Null until setIndex is called, because install never assigns it.
     */
    public Integer getIndex() {
        return index;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    /**
     * Holds the text label made by install, not the numeric code, so comparing it with a number
     * never matches.
     */
    public String getOilType() {
        return oilType;
    }

    /**
     * May be null when the source record had no day count.
     */
    public Integer getDay() {
        return day;
    }

    public Double getTotalMile() {
        return totalMile;
    }

    public Double getTravelMile() {
        return travelMile;
    }

    public Double getDownMile() {
        return downMile;
    }

    /**
     * Formatted text, not a number of time units, so summing or comparing durations needs the raw
     * values from the detail record.
     */
    public String getEngineWorkDuration() {
        return engineWorkDuration;
    }

    public String getTravelDuration() {
        return travelDuration;
    }

    public String getDownDuration() {
        return downDuration;
    }

    public Double getSynthesizeAvgSpeed() {
        return synthesizeAvgSpeed;
    }

    public Double getTravelAvgSpeed() {
        return travelAvgSpeed;
    }

    public Double getTotalOilUseNum() {
        return totalOilUseNum;
    }

    public Double getTravelOilUseNum() {
        return travelOilUseNum;
    }

    public Double getDownOilUseNum() {
        return downOilUseNum;
    }

    public Double getAvg100KmOilConsumption() {
        return avg100KmOilConsumption;
    }

    public Double getTravelAvg100KmOilConsumption() {
        return travelAvg100KmOilConsumption;
    }

    public Double getDownOilConsumption() {
        return downOilConsumption;
    }

    /**
     * Returned as the Integer copied from the source without rounding.
     */
    public Integer getDownThreshold() {
        return downThreshold;
    }

    public Double getStandardCoal() {
        return standardCoal;
    }

    public Double getAvg100KmStandardCoal() {
        return avg100KmStandardCoal;
    }

    public Double getAvg100KmCO2() {
        return avg100KmCO2;
    }

    public Double getAvg100KmSO2() {
        return avg100KmSO2;
    }

    public Double getAvg100KmNOX() {
        return avg100KmNOX;
    }

    public Double getAvg100KmPollutedAir() {
        return avg100KmPollutedAir;
    }

    public Double getAvg100KmDestroyTrees() {
        return avg100KmDestroyTrees;
    }

    public Double getAvg100KmDestroyGreenArea() {
        return avg100KmDestroyGreenArea;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The only way index gets a value in this class.
     */
    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Accepts any text, including null, which install itself never stores here.
     */
    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public void setTotalMile(Double totalMile) {
        this.totalMile = totalMile;
    }

    public void setTravelMile(Double travelMile) {
        this.travelMile = travelMile;
    }

    public void setDownMile(Double downMile) {
        this.downMile = downMile;
    }

    public void setEngineWorkDuration(String engineWorkDuration) {
        this.engineWorkDuration = engineWorkDuration;
    }

    public void setTravelDuration(String travelDuration) {
        this.travelDuration = travelDuration;
    }

    public void setDownDuration(String downDuration) {
        this.downDuration = downDuration;
    }

    public void setSynthesizeAvgSpeed(Double synthesizeAvgSpeed) {
        this.synthesizeAvgSpeed = synthesizeAvgSpeed;
    }

    public void setTravelAvgSpeed(Double travelAvgSpeed) {
        this.travelAvgSpeed = travelAvgSpeed;
    }

    public void setTotalOilUseNum(Double totalOilUseNum) {
        this.totalOilUseNum = totalOilUseNum;
    }

    public void setTravelOilUseNum(Double travelOilUseNum) {
        this.travelOilUseNum = travelOilUseNum;
    }

    public void setDownOilUseNum(Double downOilUseNum) {
        this.downOilUseNum = downOilUseNum;
    }

    public void setAvg100KmOilConsumption(Double avg100KmOilConsumption) {
        this.avg100KmOilConsumption = avg100KmOilConsumption;
    }

    public void setTravelAvg100KmOilConsumption(Double travelAvg100KmOilConsumption) {
        this.travelAvg100KmOilConsumption = travelAvg100KmOilConsumption;
    }

    public void setDownOilConsumption(Double downOilConsumption) {
        this.downOilConsumption = downOilConsumption;
    }

    public void setDownThreshold(Integer downThreshold) {
        this.downThreshold = downThreshold;
    }

    public void setStandardCoal(Double standardCoal) {
        this.standardCoal = standardCoal;
    }

    public void setAvg100KmStandardCoal(Double avg100KmStandardCoal) {
        this.avg100KmStandardCoal = avg100KmStandardCoal;
    }

    public void setAvg100KmCO2(Double avg100KmCO2) {
        this.avg100KmCO2 = avg100KmCO2;
    }

    public void setAvg100KmSO2(Double avg100KmSO2) {
        this.avg100KmSO2 = avg100KmSO2;
    }

    public void setAvg100KmNOX(Double avg100KmNOX) {
        this.avg100KmNOX = avg100KmNOX;
    }

    public void setAvg100KmPollutedAir(Double avg100KmPollutedAir) {
        this.avg100KmPollutedAir = avg100KmPollutedAir;
    }

    public void setAvg100KmDestroyTrees(Double avg100KmDestroyTrees) {
        this.avg100KmDestroyTrees = avg100KmDestroyTrees;
    }

    public void setAvg100KmDestroyGreenArea(Double avg100KmDestroyGreenArea) {
        this.avg100KmDestroyGreenArea = avg100KmDestroyGreenArea;
    }

    /**
     * Value equality over all thirty fields, written in the canEqual style so that a subclass
     * overriding canEqual is not treated as equal to a plain row, keeping the check symmetric.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference short-cuts every field comparison.
        if (o == this) return true;
        // instanceof also returns false for null, so equals(null) is false without a separate null
        // check.
        if (!(o instanceof ConsumeCriterionTotalDTO)) return false;
        final ConsumeCriterionTotalDTO other = (ConsumeCriterionTotalDTO) o;
        // Asks the other object whether it accepts this one; a subclass that narrows canEqual
        // rejects plain instances here even though the instanceof check above passed.
        if (!other.canEqual(this)) return false;
        // Each field check treats two nulls as equal and a null against a value as unequal, for
        // example index null against index 1 gives false.
        final Object this$index = this.getIndex();
        final Object other$index = other.getIndex();
        if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
        final Object this$day = this.getDay();
        final Object other$day = other.getDay();
        if (this$day == null ? other$day != null : !this$day.equals(other$day)) return false;
        // The Double fields use Double.equals, which compares bit patterns, so 0.0 and -0.0 count
        // as different while NaN equals NaN, unlike the == operator on primitives.
        final Object this$totalMile = this.getTotalMile();
        final Object other$totalMile = other.getTotalMile();
        if (this$totalMile == null ? other$totalMile != null : !this$totalMile.equals(other$totalMile)) return false;
        final Object this$travelMile = this.getTravelMile();
        final Object other$travelMile = other.getTravelMile();
        if (this$travelMile == null ? other$travelMile != null : !this$travelMile.equals(other$travelMile))
            return false;
        final Object this$downMile = this.getDownMile();
        final Object other$downMile = other.getDownMile();
        if (this$downMile == null ? other$downMile != null : !this$downMile.equals(other$downMile)) return false;
        final Object this$synthesizeAvgSpeed = this.getSynthesizeAvgSpeed();
        final Object other$synthesizeAvgSpeed = other.getSynthesizeAvgSpeed();
        if (this$synthesizeAvgSpeed == null ? other$synthesizeAvgSpeed != null : !this$synthesizeAvgSpeed.equals(other$synthesizeAvgSpeed))
            return false;
        final Object this$travelAvgSpeed = this.getTravelAvgSpeed();
        final Object other$travelAvgSpeed = other.getTravelAvgSpeed();
        if (this$travelAvgSpeed == null ? other$travelAvgSpeed != null : !this$travelAvgSpeed.equals(other$travelAvgSpeed))
            return false;
        final Object this$totalOilUseNum = this.getTotalOilUseNum();
        final Object other$totalOilUseNum = other.getTotalOilUseNum();
        if (this$totalOilUseNum == null ? other$totalOilUseNum != null : !this$totalOilUseNum.equals(other$totalOilUseNum))
            return false;
        final Object this$travelOilUseNum = this.getTravelOilUseNum();
        final Object other$travelOilUseNum = other.getTravelOilUseNum();
        if (this$travelOilUseNum == null ? other$travelOilUseNum != null : !this$travelOilUseNum.equals(other$travelOilUseNum))
            return false;
        final Object this$downOilUseNum = this.getDownOilUseNum();
        final Object other$downOilUseNum = other.getDownOilUseNum();
        if (this$downOilUseNum == null ? other$downOilUseNum != null : !this$downOilUseNum.equals(other$downOilUseNum))
            return false;
        final Object this$avg100KmOilConsumption = this.getAvg100KmOilConsumption();
        final Object other$avg100KmOilConsumption = other.getAvg100KmOilConsumption();
        if (this$avg100KmOilConsumption == null ? other$avg100KmOilConsumption != null : !this$avg100KmOilConsumption.equals(other$avg100KmOilConsumption))
            return false;
        final Object this$travelAvg100KmOilConsumption = this.getTravelAvg100KmOilConsumption();
        final Object other$travelAvg100KmOilConsumption = other.getTravelAvg100KmOilConsumption();
        if (this$travelAvg100KmOilConsumption == null ? other$travelAvg100KmOilConsumption != null : !this$travelAvg100KmOilConsumption.equals(other$travelAvg100KmOilConsumption))
            return false;
        final Object this$downOilConsumption = this.getDownOilConsumption();
        final Object other$downOilConsumption = other.getDownOilConsumption();
        if (this$downOilConsumption == null ? other$downOilConsumption != null : !this$downOilConsumption.equals(other$downOilConsumption))
            return false;
        // downThreshold compares Integer values by content, so two boxed 100s are equal even when
        // they are distinct objects.
        final Object this$downThreshold = this.getDownThreshold();
        final Object other$downThreshold = other.getDownThreshold();
        if (this$downThreshold == null ? other$downThreshold != null : !this$downThreshold.equals(other$downThreshold))
            return false;
        final Object this$standardCoal = this.getStandardCoal();
        final Object other$standardCoal = other.getStandardCoal();
        if (this$standardCoal == null ? other$standardCoal != null : !this$standardCoal.equals(other$standardCoal))
            return false;
        final Object this$avg100KmStandardCoal = this.getAvg100KmStandardCoal();
        final Object other$avg100KmStandardCoal = other.getAvg100KmStandardCoal();
        if (this$avg100KmStandardCoal == null ? other$avg100KmStandardCoal != null : !this$avg100KmStandardCoal.equals(other$avg100KmStandardCoal))
            return false;
        final Object this$avg100KmCO2 = this.getAvg100KmCO2();
        final Object other$avg100KmCO2 = other.getAvg100KmCO2();
        if (this$avg100KmCO2 == null ? other$avg100KmCO2 != null : !this$avg100KmCO2.equals(other$avg100KmCO2))
            return false;
        final Object this$avg100KmSO2 = this.getAvg100KmSO2();
        final Object other$avg100KmSO2 = other.getAvg100KmSO2();
        if (this$avg100KmSO2 == null ? other$avg100KmSO2 != null : !this$avg100KmSO2.equals(other$avg100KmSO2))
            return false;
        final Object this$avg100KmNOX = this.getAvg100KmNOX();
        final Object other$avg100KmNOX = other.getAvg100KmNOX();
        if (this$avg100KmNOX == null ? other$avg100KmNOX != null : !this$avg100KmNOX.equals(other$avg100KmNOX))
            return false;
        final Object this$avg100KmPollutedAir = this.getAvg100KmPollutedAir();
        final Object other$avg100KmPollutedAir = other.getAvg100KmPollutedAir();
        if (this$avg100KmPollutedAir == null ? other$avg100KmPollutedAir != null : !this$avg100KmPollutedAir.equals(other$avg100KmPollutedAir))
            return false;
        final Object this$avg100KmDestroyTrees = this.getAvg100KmDestroyTrees();
        final Object other$avg100KmDestroyTrees = other.getAvg100KmDestroyTrees();
        if (this$avg100KmDestroyTrees == null ? other$avg100KmDestroyTrees != null : !this$avg100KmDestroyTrees.equals(other$avg100KmDestroyTrees))
            return false;
        final Object this$avg100KmDestroyGreenArea = this.getAvg100KmDestroyGreenArea();
        final Object other$avg100KmDestroyGreenArea = other.getAvg100KmDestroyGreenArea();
        if (this$avg100KmDestroyGreenArea == null ? other$avg100KmDestroyGreenArea != null : !this$avg100KmDestroyGreenArea.equals(other$avg100KmDestroyGreenArea))
            return false;
        // Text fields compare by content; because install stores an empty oilType for a missing
        // code, a row from install and a hand-built row with a null oilType are not equal.
        final Object this$key = this.getKey();
        final Object other$key = other.getKey();
        if (this$key == null ? other$key != null : !this$key.equals(other$key)) return false;
        final Object this$monitorId = this.getMonitorId();
        final Object other$monitorId = other.getMonitorId();
        if (this$monitorId == null ? other$monitorId != null : !this$monitorId.equals(other$monitorId)) return false;
        final Object this$monitorName = this.getMonitorName();
        final Object other$monitorName = other.getMonitorName();
        if (this$monitorName == null ? other$monitorName != null : !this$monitorName.equals(other$monitorName))
            return false;
        final Object this$vehicleType = this.getVehicleType();
        final Object other$vehicleType = other.getVehicleType();
        if (this$vehicleType == null ? other$vehicleType != null : !this$vehicleType.equals(other$vehicleType))
            return false;
        final Object this$oilType = this.getOilType();
        final Object other$oilType = other.getOilType();
        if (this$oilType == null ? other$oilType != null : !this$oilType.equals(other$oilType)) return false;
        // Duration fields compare as formatted strings, so two rows match only if
        // DateUtil.formatTimeSec produced identical text for both.
        final Object this$engineWorkDuration = this.getEngineWorkDuration();
        final Object other$engineWorkDuration = other.getEngineWorkDuration();
        if (this$engineWorkDuration == null ? other$engineWorkDuration != null : !this$engineWorkDuration.equals(other$engineWorkDuration))
            return false;
        final Object this$travelDuration = this.getTravelDuration();
        final Object other$travelDuration = other.getTravelDuration();
        if (this$travelDuration == null ? other$travelDuration != null : !this$travelDuration.equals(other$travelDuration))
            return false;
        final Object this$downDuration = this.getDownDuration();
        final Object other$downDuration = other.getDownDuration();
        if (this$downDuration == null ? other$downDuration != null : !this$downDuration.equals(other$downDuration))
            return false;
        // Reached only when every one of the thirty fields matched.
        return true;
    }

    /**
     * Hook used by equals; a subclass that adds state should override it to accept only its own
     * type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ConsumeCriterionTotalDTO;
    }

    /**
     * Uses the same thirty fields as equals, so equal rows always get equal hash codes; mutating
     * any field after putting a row into a hash-based set or map changes its hash and can make it
     * unreachable there.
     */
    @Override
    public int hashCode() {
        // Each field folds in as result = result * 59 + fieldHash, so the field order changes the
        // result.
        final int PRIME = 59;
        int result = 1;
        final Object $index = this.getIndex();
        // A null field contributes 43; for a row with every field null, the first two steps give 1
        // * 59 + 43 = 102 and then 102 * 59 + 43 = 6061.
        result = result * PRIME + ($index == null ? 43 : $index.hashCode());
        final Object $day = this.getDay();
        result = result * PRIME + ($day == null ? 43 : $day.hashCode());
        final Object $totalMile = this.getTotalMile();
        // Double.hashCode is derived from the value's bits, matching Double.equals above, so 0.0
        // and -0.0 hash differently just as they compare unequal.
        result = result * PRIME + ($totalMile == null ? 43 : $totalMile.hashCode());
        final Object $travelMile = this.getTravelMile();
        result = result * PRIME + ($travelMile == null ? 43 : $travelMile.hashCode());
        final Object $downMile = this.getDownMile();
        result = result * PRIME + ($downMile == null ? 43 : $downMile.hashCode());
        final Object $synthesizeAvgSpeed = this.getSynthesizeAvgSpeed();
        result = result * PRIME + ($synthesizeAvgSpeed == null ? 43 : $synthesizeAvgSpeed.hashCode());
        final Object $travelAvgSpeed = this.getTravelAvgSpeed();
        result = result * PRIME + ($travelAvgSpeed == null ? 43 : $travelAvgSpeed.hashCode());
        final Object $totalOilUseNum = this.getTotalOilUseNum();
        result = result * PRIME + ($totalOilUseNum == null ? 43 : $totalOilUseNum.hashCode());
        final Object $travelOilUseNum = this.getTravelOilUseNum();
        result = result * PRIME + ($travelOilUseNum == null ? 43 : $travelOilUseNum.hashCode());
        final Object $downOilUseNum = this.getDownOilUseNum();
        result = result * PRIME + ($downOilUseNum == null ? 43 : $downOilUseNum.hashCode());
        final Object $avg100KmOilConsumption = this.getAvg100KmOilConsumption();
        result = result * PRIME + ($avg100KmOilConsumption == null ? 43 : $avg100KmOilConsumption.hashCode());
        final Object $travelAvg100KmOilConsumption = this.getTravelAvg100KmOilConsumption();
        result = result * PRIME + ($travelAvg100KmOilConsumption == null ? 43 : $travelAvg100KmOilConsumption.hashCode());
        final Object $downOilConsumption = this.getDownOilConsumption();
        result = result * PRIME + ($downOilConsumption == null ? 43 : $downOilConsumption.hashCode());
        final Object $downThreshold = this.getDownThreshold();
        result = result * PRIME + ($downThreshold == null ? 43 : $downThreshold.hashCode());
        final Object $standardCoal = this.getStandardCoal();
        result = result * PRIME + ($standardCoal == null ? 43 : $standardCoal.hashCode());
        final Object $avg100KmStandardCoal = this.getAvg100KmStandardCoal();
        result = result * PRIME + ($avg100KmStandardCoal == null ? 43 : $avg100KmStandardCoal.hashCode());
        final Object $avg100KmCO2 = this.getAvg100KmCO2();
        result = result * PRIME + ($avg100KmCO2 == null ? 43 : $avg100KmCO2.hashCode());
        final Object $avg100KmSO2 = this.getAvg100KmSO2();
        result = result * PRIME + ($avg100KmSO2 == null ? 43 : $avg100KmSO2.hashCode());
        final Object $avg100KmNOX = this.getAvg100KmNOX();
        result = result * PRIME + ($avg100KmNOX == null ? 43 : $avg100KmNOX.hashCode());
        final Object $avg100KmPollutedAir = this.getAvg100KmPollutedAir();
        result = result * PRIME + ($avg100KmPollutedAir == null ? 43 : $avg100KmPollutedAir.hashCode());
        final Object $avg100KmDestroyTrees = this.getAvg100KmDestroyTrees();
        result = result * PRIME + ($avg100KmDestroyTrees == null ? 43 : $avg100KmDestroyTrees.hashCode());
        final Object $avg100KmDestroyGreenArea = this.getAvg100KmDestroyGreenArea();
        result = result * PRIME + ($avg100KmDestroyGreenArea == null ? 43 : $avg100KmDestroyGreenArea.hashCode());
        final Object $key = this.getKey();
        result = result * PRIME + ($key == null ? 43 : $key.hashCode());
        final Object $monitorId = this.getMonitorId();
        result = result * PRIME + ($monitorId == null ? 43 : $monitorId.hashCode());
        final Object $monitorName = this.getMonitorName();
        result = result * PRIME + ($monitorName == null ? 43 : $monitorName.hashCode());
        final Object $vehicleType = this.getVehicleType();
        result = result * PRIME + ($vehicleType == null ? 43 : $vehicleType.hashCode());
        final Object $oilType = this.getOilType();
        result = result * PRIME + ($oilType == null ? 43 : $oilType.hashCode());
        final Object $engineWorkDuration = this.getEngineWorkDuration();
        result = result * PRIME + ($engineWorkDuration == null ? 43 : $engineWorkDuration.hashCode());
        final Object $travelDuration = this.getTravelDuration();
        result = result * PRIME + ($travelDuration == null ? 43 : $travelDuration.hashCode());
        final Object $downDuration = this.getDownDuration();
        result = result * PRIME + ($downDuration == null ? 43 : $downDuration.hashCode());
        // The running product overflows int after a few fields and wraps silently, which is
        // expected Java arithmetic and still deterministic.
        return result;
    }

    /**
     * Lists every field by name in declaration order, with null fields printed as the word null.
     */
    @Override
    public String toString() {
        // Durations appear as their formatted text and oilType as its label, so this output shows
        // display values rather than the raw source data.
        return "ConsumeCriterionTotalDTO(key=" + this.getKey() + ", index=" + this.getIndex() + ", monitorId=" + this.getMonitorId() + ", monitorName=" + this.getMonitorName() + ", vehicleType=" + this.getVehicleType() + ", oilType=" + this.getOilType() + ", day=" + this.getDay() + ", totalMile=" + this.getTotalMile() + ", travelMile=" + this.getTravelMile() + ", downMile=" + this.getDownMile() + ", engineWorkDuration=" + this.getEngineWorkDuration() + ", travelDuration=" + this.getTravelDuration() + ", downDuration=" + this.getDownDuration() + ", synthesizeAvgSpeed=" + this.getSynthesizeAvgSpeed() + ", travelAvgSpeed=" + this.getTravelAvgSpeed() + ", totalOilUseNum=" + this.getTotalOilUseNum() + ", travelOilUseNum=" + this.getTravelOilUseNum() + ", downOilUseNum=" + this.getDownOilUseNum() + ", avg100KmOilConsumption=" + this.getAvg100KmOilConsumption() + ", travelAvg100KmOilConsumption=" + this.getTravelAvg100KmOilConsumption() + ", downOilConsumption=" + this.getDownOilConsumption() + ", downThreshold=" + this.getDownThreshold() + ", standardCoal=" + this.getStandardCoal() + ", avg100KmStandardCoal=" + this.getAvg100KmStandardCoal() + ", avg100KmCO2=" + this.getAvg100KmCO2() + ", avg100KmSO2=" + this.getAvg100KmSO2() + ", avg100KmNOX=" + this.getAvg100KmNOX() + ", avg100KmPollutedAir=" + this.getAvg100KmPollutedAir() + ", avg100KmDestroyTrees=" + this.getAvg100KmDestroyTrees() + ", avg100KmDestroyGreenArea=" + this.getAvg100KmDestroyGreenArea() + ")";
    }
}
