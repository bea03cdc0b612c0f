/*
 * Lombok data holder for a monitoring object's binding record. It adds device, SIM card, plate
 * colour, group, professional and vehicle-type details to the inherited MonitorBaseDTO fields. Its
 * equality includes those inherited fields.
 */
package com.zw.platform.basic.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 监控对象绑定信息(Redis MONITOR_INFO hash)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BindDTO extends MonitorBaseDTO {
    private String deviceId;
    private String deviceNumber;
    private String deviceType;
    private String deviceOrgId;
    private String simCardNumber;
    private Integer plateColor;
    private String groupId;
    private String groupName;
    private String professionalNames;
    private String vehicleTypeName;
    private String isVideo;
    private String bindDate;
    private String updateBindDate;
}
