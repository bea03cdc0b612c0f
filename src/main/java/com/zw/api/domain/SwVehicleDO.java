/*
 * Vehicle id and plate together with the owner's name and phone.
 */
package com.zw.api.domain;

import lombok.Data;

/**
 * 车辆信息(车主信息)
 */
@Data
public class SwVehicleDO {
    private String id;

    private String brand;

    private String vehicleOwner;

    private String vehicleOwnerPhone;
}
