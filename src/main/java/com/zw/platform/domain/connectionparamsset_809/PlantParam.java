/*
 * Plain data holder for an 809 upstream platform's connection settings, including its access code,
 * its protocol type and its service and sub-link status flags.
 */
package com.zw.platform.domain.connectionparamsset_809;

import lombok.Data;

/**
 * 809转发平台(上级平台)连接参数
 */
@Data
public class PlantParam {

    private String id;

    private String platformName;

    /**
     * 上级平台ip
     */
    private String ip;

    /**
     * 接入码
     */
    private Integer centerId;

    /**
     * 协议类型, 见Jtt809Protocol
     */
    private Integer protocolType;

    /**
     * 服务开启状态: 1 开启
     */
    private Integer serverStatus;

    /**
     * 从链路状态: 1 连接
     */
    private Integer branchStatus;
}
