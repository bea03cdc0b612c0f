/*
 * A parameter sent to a terminal and awaiting its reply, matched by serial number.
 */
package com.zw.platform.domain.core;

import lombok.Data;

/**
 * 已下发待终端应答的参数
 */
@Data
public class SendParam {

    private String vehicleId;

    private String paramId;

    /**
     * 下发消息流水号(终端应答中的应答流水号)
     */
    private Integer msgSNACK;
}
