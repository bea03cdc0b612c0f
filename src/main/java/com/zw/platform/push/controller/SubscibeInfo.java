package com.zw.platform.push.controller;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 用户对终端应答的订阅: 下发流水号与等待的应答消息id
 */
@Data
@AllArgsConstructor
public class SubscibeInfo {

    private String userName;

    private String deviceId;

    private Integer msgSNAck;

    private Integer msgId;
}
