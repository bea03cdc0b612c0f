/*
 * Filters for listing waybills by vehicles, forwarding platform, report flag and creation time
 * range.
 */
package com.zw.platform.domain.xizang809.query;

import lombok.Data;

import java.util.Date;
import java.util.Set;

/**
 * 电子运单查询
 */
@Data
public class WaybillQuery {

    private Set<String> vehicleIds;

    private String forwardPlatformId;

    private Integer reportFlag;

    private Date creatStartTime;

    private Date creatEndTime;
}
