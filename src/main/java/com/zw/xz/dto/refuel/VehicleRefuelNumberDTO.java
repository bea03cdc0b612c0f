/*
 * Carries a single value, totalVolume, kept as a String, so any number formatting is left to
 * whoever fills it.
 */
package com.zw.xz.dto.refuel;

public class VehicleRefuelNumberDTO {

    private String totalVolume;

    public VehicleRefuelNumberDTO() {
    }

    public VehicleRefuelNumberDTO(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public String getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }
}
