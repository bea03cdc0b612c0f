/*
 * Mutable record that links a driver ID to a monitor ID, with a source code, two status codes and
 * a creation time. The three-argument constructor fills the link and the source and leaves id,
 * sendStatus and downLoadStatus null for a later setter call. Every other change goes through the
 * plain setters, which do no checking.
 */
package com.zw.forklift.domain;

import java.util.Date;

/**
 * @FileName 叉车驾驶员绑定车辆持久化对象
 */
public class ForkliftDriverMonitorDO {

    /**
     * 主键
     */
    private Long id;

    /**
     * 驾驶员ID
     */
    private Long driverId;

    /**
     * 车辆ID
     */
    private String monitorId;

    /**
     * 指令来源
     */
    private Integer source;

    /**
     * 下发状态
     */
    private Integer sendStatus;

    /**
     * 下载状态
     */
    private Integer downLoadStatus;

    /**
     * 创建时间
     */
    private Date createDataTime = new Date();

    /**
     * The field initializer still stamps createDataTime with the current time, so even an empty
     * instance has a non-null creation time.
     */
    public ForkliftDriverMonitorDO(){
    }

    /**
     * Field initializers run before this body, so createDataTime holds the moment this object is
     * built, and the three arguments are stored as given, nulls included.
     */
    public ForkliftDriverMonitorDO(Long driverId, String monitorId, Integer source){
        this.driverId = driverId;
        this.monitorId = monitorId;
        this.source = source;
    }

    public Long getId() {
        return id;
    }

    public Long getDriverId() {
        return driverId;
    }

    public String getMonitorId() {
        return monitorId;
    }

    public Integer getSource() {
        return source;
    }

    public Integer getSendStatus() {
        return sendStatus;
    }

    public Integer getDownLoadStatus() {
        return downLoadStatus;
    }

    public Date getCreateDataTime() {
        return createDataTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setDownLoadStatus(Integer downLoadStatus) {
        this.downLoadStatus = downLoadStatus;
    }

    /**
     * Replaces the construction-time stamp; passing null leaves the field null.
     */
    public void setCreateDataTime(Date createDataTime) {
        this.createDataTime = createDataTime;
    }
}
