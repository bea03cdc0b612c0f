/*
 * Holds an 809 alarm supervision sub-message: plate number and colour, data type and length, and
 * the source message type and serial number.
 */
package com.zw.protocol.msg.t809.body;

import com.alibaba.fastjson.JSONObject;
import com.zw.protocol.msg.t809.T809MsgBody;

import lombok.Data;

/**
 * 809报警督办相关的子业务消息体
 */
@Data
public class SupervisionAlarmInfo implements T809MsgBody {

    private String vehicleNo;

    private Integer vehicleColor;

    private Integer dataType;

    private Integer dataLength;

    private Integer sourceDataType;

    private Integer sourceMsgSn;

    /**
     * Kept as raw JSON, so its fields are read by key.
     */
    private JSONObject data;
}
