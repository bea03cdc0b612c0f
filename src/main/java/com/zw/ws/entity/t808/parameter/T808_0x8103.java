/*
 * Body of the 0x8103 set-terminal-parameters message: parameter items with their count and package
 * total.
 */
package com.zw.ws.entity.t808.parameter;

import com.zw.protocol.msg.t808.T808MsgBody;

import lombok.Data;

import java.util.List;

/**
 * 设置终端参数(0x8103)
 */
@Data
public class T808_0x8103 implements T808MsgBody {

    private Integer parametersCount;

    private Integer packageSum;

    private List<ParamItem> paramItems;
}
