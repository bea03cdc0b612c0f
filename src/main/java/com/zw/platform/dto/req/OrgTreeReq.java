/*
 * Holds the filters for an organisation tree request. Bean validation limits level to 0 through 2,
 * while level defaults to 2 and the primitive booleans online and maintainFlag default to false
 * when the caller leaves them out.
 */
package com.zw.platform.dto.req;

import java.util.Set;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, so the protocol sets
 * and sensorId take part in equality.
 */
@Data
public class OrgTreeReq {
    /**
     * 层级
     */
    @Max(value = 2, message = "【level】不正确")
    @Min(value = 0, message = "【level】不正确")
    private Integer level = 2;

    /**
     * 搜索模式
     */
    private Integer searchModel;

    /**
     * 搜索条件
     */
    private String searchValue;

    /**
     * 808协议
     */
    private Set<String> t808Protocols;
    /**
     * 809协议
     */
    private Set<String> t809Protocols;

    /**
     * 是否只查询在线车辆
     */
    private boolean online;

    /**
     * 对象类型
     */
    private String monitorType;

    /**
     * 监控状态
     */
    private Integer status;

    /**
     * 本地装置sensorid数组
     */
    private Set<Integer> sensorId;


    /**
     * 车辆类型名称
     */
    private String vehicleTypeName;

    /**
     * 维护标识
     */
    private boolean maintainFlag = false;
}
