/*
 * One monitor's 809 forwarding target, with the platform's id, IP and access code, plus the
 * vehicle's plate and color.
 */
package com.zw.platform.domain.connectionparamsset_809;

import lombok.Data;

/**
 * 监控对象的809转发设置(含转发平台的连接参数)
 */
@Data
public class T809ForwardConfig {

    private String monitorId;

    private String plantFormId;

    private String plantFormIp;

    private Integer platFormCenterId;

    private String brand;

    private Integer vehicleColor;
}
