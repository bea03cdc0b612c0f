/*
 * Lombok data holder pairing a forklift monitoring object's id with its name.
 */
package com.zw.forklift.dto;

import lombok.Data;

/**
 * 叉车监控对象(id, 名称)
 */
@Data
public class ForkliftMonitorDTO {
    private String id;
    private String name;
}
