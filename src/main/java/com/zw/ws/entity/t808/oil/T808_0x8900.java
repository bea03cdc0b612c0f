/*
 * Body of the 0x8900 downlink pass-through message: a type code, a record count and a list of
 * payload items of type T.
 */
package com.zw.ws.entity.t808.oil;

import com.zw.protocol.msg.t808.T808MsgBody;

import lombok.Data;

import java.util.List;

/**
 * 数据下行透传(0x8900)
 */
@Data
public class T808_0x8900<T> implements T808MsgBody {

    /**
     * 透传消息类型
     */
    private Integer type;

    /**
     * 数据条数
     */
    private Integer sum;

    private List<T> sensorDatas;
}
