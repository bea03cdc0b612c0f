/*
 * Holds one offline-displacement result record as plain fields; Lombok @Data generates the
 * getters, setters, equals, hashCode and toString.
 */
package com.zw.api.domain.paas;

import lombok.Data;

/**
 * @BelongPackage com.zw.api.domain.paas
 * @Description 离线位移返回参数实体类
 */
@Data
public class SwPaasOfflineDisplaceInfo {

    private String monitorId;

    private String monitorName;

    private Integer plateColor;

    private String monitorType;

    private String groupName;

    /**
     * Start and end times are kept as strings, so any formatting or parsing is left to the code
     * that fills and reads them.
     */
    private String startTime;

    private String endTime;

    private Double displaceMile;

    private String level;

    private String dataStatus;

    private String speed;

    private String startAddress;

    private String startLocation;

    private String endAddress;

    private String endLocation;

    private String monitorProcess;

    private String remark;

    private String primaryKey;
}
