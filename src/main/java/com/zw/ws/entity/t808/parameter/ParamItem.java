/*
 * One terminal parameter; paramValue is untyped, so any kind of value fits.
 */
package com.zw.ws.entity.t808.parameter;

import lombok.Data;

/**
 * 终端参数项: 参数id、长度、值
 */
@Data
public class ParamItem {

    private Integer paramId;

    private Integer paramLength;

    private Object paramValue;
}
