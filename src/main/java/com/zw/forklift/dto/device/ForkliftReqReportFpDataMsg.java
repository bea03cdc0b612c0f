package com.zw.forklift.dto.device;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 请求终端上传指纹数据(control 2)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ForkliftReqReportFpDataMsg extends ForkliftDeviceMsg {
    /** 驾驶员身份证号 */
    private String number;
    /** 指纹ID */
    private Integer id;
}
