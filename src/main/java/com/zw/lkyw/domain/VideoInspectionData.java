/*
 * Serializable Lombok record of a video inspection command sent to a terminal. It is identified by
 * monitor, message serial number and send-record id, and its status tracks the reply.
 */
package com.zw.lkyw.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 已下发、等待终端应答的视频巡检(抽检)指令
 */
@Data
public class VideoInspectionData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String monitorId;

    /** 下发流水号 */
    private Integer msgSn;

    /** 下发记录id */
    private String paramId;

    private String parameterType;

    private String parameterName;

    /** 下发状态: 4 下发中, 0 终端已应答, 1 终端超时未应答 */
    private Integer status;
}
