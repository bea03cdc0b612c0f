/*
 * Records a user's wait for one terminal reply, keyed by device and serial number; type marks
 * special subscriptions.
 */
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

    /**
     * 订阅类型(叉车指纹下发为1)
     */
    private Integer type;

    /**
     * The four-argument form leaves type null.
     */
    public SubscibeInfo(String userName, String deviceId, Integer msgSNAck, Integer msgId) {
        this(userName, deviceId, msgSNAck, msgId, null);
    }
}
