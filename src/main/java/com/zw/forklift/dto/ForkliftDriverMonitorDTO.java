/*
 * Mutable result row for one driver–monitor binding, with the binding and its monitor, the status
 * and source codes, fpData, and the driver. Its id, monitorId, sendStatus, downLoadStatus, source
 * and driverId fields have the same types as in ForkliftDriverMonitorDO, so a binding copies
 * across field by field. key, monitorName, fpData and name have no counterpart there and need
 * another source.
 */
package com.zw.forklift.dto;

/**
 * @FileName 叉车驾驶员绑定车辆返回实体类
 */
public class ForkliftDriverMonitorDTO {

    /**
     * 键
     */
    private Long key;

    /**
     * 唯一标识
     */
    private Long id;

    /**
     * 监控对象ID
     */
    private String monitorId;

    /**
     * 车牌号码
     */
    private String monitorName;

    /**
     * 下发状态
     */
    private Integer sendStatus;

    /**
     * 下载状态
     */
    private Integer downLoadStatus;

    /**
     * 指令来源
     */
    private Integer source;

    /**
     * 指纹数据
     */
    private Integer fpData;

    /**
     * 驾驶员ID
     */
    private Long driverId;

    /**
     * 驾驶员姓名
     */
    private String name;

    /**
     * key is independent of id, and this class does not derive one from the other.
     */
    public Long getKey() {
        return key;
    }

    public Long getId() {
        return id;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public Integer getDownLoadStatus() {
        return downLoadStatus;
    }

    public Integer getSource() {
        return source;
    }

    /**
     * fpData is an Integer, as in ForkliftDriverDTO, not the byte array the fingerprint DOs carry.
     */
    public Integer getFpData() {
        return fpData;
    }

    public Long getDriverId() {
        return driverId;
    }

    public String getName() {
        return name;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setDownLoadStatus(Integer downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setFpData(Integer fpData) {
        this.fpData = fpData;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
