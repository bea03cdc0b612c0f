package com.zw.platform.domain.basicinfo;

import lombok.Data;

/**
 * 监控对象ACC与在线状态
 */
@Data
public class MonitorAccStatus {
    private String monitorId;
    /**
     * ACC 0:关 1:开
     */
    private Integer acc;
    /**
     * 状态 0:离线 1:在线
     */
    private Integer status;
}
