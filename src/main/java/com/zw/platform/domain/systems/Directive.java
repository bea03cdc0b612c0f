/*
 * Record of one parameter sent to a monitored object, with its delivery status, message serial
 * number and send time.
 */
package com.zw.platform.domain.systems;

import lombok.Data;

import java.util.Date;

/**
 * 参数下发记录
 */
@Data
public class Directive {

    private String id;

    private String monitorObjectId;

    private String parameterType;

    private String parameterName;

    /**
     * 下发状态: 4 已下发, 5 终端离线
     */
    private Integer status;

    /**
     * 下发消息流水号
     */
    private Integer swiftNumber;

    private Date downTime;
}
