/*
 * Driver id, name, identity number and phone with Lombok-generated accessors.
 */
package com.zw.api.domain;

import lombok.Data;

/**
 * 司机信息
 */
@Data
public class DriverInfo {
    private String id;

    private String name;

    private String identity;

    private String phone;
}
