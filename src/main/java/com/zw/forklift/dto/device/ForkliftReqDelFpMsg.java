package com.zw.forklift.dto.device;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 请求终端删除指纹(control 4; type 0 删除指定指纹, 1 清空)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ForkliftReqDelFpMsg extends ForkliftDeviceMsg {
    /** 驾驶员身份证号 */
    private String number;
    /** 指纹ID */
    private Integer id;
    /** 删除类型 */
    private Integer type;
}
