/*
 * Carries the next maintenance mileage and the next maintenance date used to adjust a vehicle's
 * maintenance cycle.
 */
package com.zw.xz.dto.maintain.setting;

import com.alibaba.fastjson.annotation.JSONField;
import java.time.LocalDate;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Description: 维保时间周期调整 dto
 */
public class VehicleMaintainPeriodDTO {
    /**
     * In fastjson input and output, this mileage uses the name nextMaintainMile instead of the
     * field name.
     */
    @JSONField(name = "nextMaintainMile")
    private Double nextMaintainMileage;

    /**
     * This pattern governs Spring's binding of request text into the LocalDate.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private LocalDate nextMaintainPeriod;

    public Double getNextMaintainMileage() {
        return nextMaintainMileage;
    }

    public LocalDate getNextMaintainPeriod() {
        return nextMaintainPeriod;
    }

    public void setNextMaintainMileage(Double nextMaintainMileage) {
        this.nextMaintainMileage = nextMaintainMileage;
    }

    public void setNextMaintainPeriod(LocalDate nextMaintainPeriod) {
        this.nextMaintainPeriod = nextMaintainPeriod;
    }

}
