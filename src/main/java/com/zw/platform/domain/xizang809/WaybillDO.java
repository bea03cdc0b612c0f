/*
 * Electronic waybill for dangerous goods carried by a vehicle, tied to the forwarding platform it
 * was reported to, with goods, route, report flag and creation time.
 */
package com.zw.platform.domain.xizang809;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 危险品电子运单
 */
@Data
public class WaybillDO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String vehicleId;

    /** 上报的809转发平台id */
    private String forwardPlatformId;

    /** 运单编号 */
    private String waybillNumber;

    /** 货物名称 */
    private String goodsName;

    /** 起运地 */
    private String startAddress;

    /** 目的地 */
    private String endAddress;

    /** 上报标识: 0 未主动上报 */
    private Integer reportFlag;

    private Date createDataTime;
}
