/*
 * One row of the false-alarm report from PaaS: a handler's uuid and enterprise name, the number of
 * false terminal alarms, and a remark.
 */
package com.zw.platform.domain.reportManagement;

import lombok.Data;

/**
 * 虚警报表行(PaaS): 处理人(用户uuid)的终端误报数
 */
@Data
public class PaasCloudMisinformation {
    /** 处理人uuid */
    private String dealId;
    /** 处理人所属企业 */
    private String dealOrgName;
    /** 误报数 */
    private Integer number;
    private String remark;
}
