/*
 * Message body listing parameter ids to query; nothing here ties paramSum to the size of paramIds.
 */
package com.zw.ws.entity.t808.parameter;

import com.zw.protocol.msg.t808.T808MsgBody;

import lombok.Data;

import java.util.List;

/**
 * 查询指定终端参数(0x8106)
 */
@Data
public class T808_0x8106 implements T808MsgBody {

    private Integer paramSum;

    private List<Integer> paramIds;
}
