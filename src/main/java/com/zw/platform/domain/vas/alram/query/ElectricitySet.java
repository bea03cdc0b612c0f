/*
 * Holds the single device electricity alarm parameter.
 */
package com.zw.platform.domain.vas.alram.query;

import lombok.Data;

/**
 * 高精电量报警参数(0xF44F)
 */
@Data
public class ElectricitySet {

    private Integer deviceElectricity;
}
