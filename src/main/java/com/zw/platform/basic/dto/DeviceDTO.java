/*
 * Plain data holder for a terminal; Lombok generates accessors, equality and toString for its five
 * string fields.
 */
package com.zw.platform.basic.dto;

import lombok.Data;

/**
 * 终端信息(Redis DEVICE_INFO hash)
 */
@Data
public class DeviceDTO {
    private String id;
    private String deviceNumber;
    /** 安装单位 */
    private String installCompany;
    /** 联系人 */
    private String contacts;
    /** 备注(叉车终端为技改版本号) */
    private String remark;
}
