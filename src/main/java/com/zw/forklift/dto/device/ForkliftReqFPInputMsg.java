package com.zw.forklift.dto.device;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 请求终端采集驾驶员指纹(control 1)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ForkliftReqFPInputMsg extends ForkliftDeviceMsg {
    /** 驾驶员身份证号 */
    private String number;
    /** 驾驶员姓名 */
    private String name;
    /** 类型 */
    private Integer type;
}
