/*
 * Holds one failed record for a pass-rate report. It carries the vehicle's plate, colour, type,
 * company, area and industry, and that record's position data: longitude, latitude, altitude,
 * direction and speed. It also holds the GPS and upload times and the kind of failure. All values
 * are stored exactly as set, with no parsing, range checks or derivation in this class.
 */
package com.zw.xz.dto.report.paasrate;

/**
 * 监控对象不合格明细DTO
 *
 */
public class XzMonitorFailedDetailDTO {
    /**
     * 车牌号
     */
    private String monitorName;

    /**
     * 车牌颜色
     */
    private String plateColor;

    /**
     * 车辆类型
     */
    private String vehicleType;

    /**
     * 公司
     */
    private String orgName;

    /**
     * 地区
     */
    private String area;

    /**
     * 所属行业
     */
    private String industry;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 高度
     */
    private Integer altitude;

    /**
     * 方向
     */
    private Integer direction;

    /**
     * 速度
     */
    private String speed;

    /**
     * GPS时间
     */
    private String gpsTime;

    /**
     * 上传时间
     */
    private String uploadTime;

    /**
     * 不合格类型
     */
    private String errorType;

    public String getMonitorName() {
        return monitorName;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getArea() {
        return area;
    }

    public String getIndustry() {
        return industry;
    }

    /**
     * Coordinates are kept as text, so no numeric range is enforced here and the value keeps
     * whatever formatting it was set with.
     */
    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Altitude and direction are boxed Integers, so they read as null when never set, and unboxing
     * them without a check throws NullPointerException.
     */
    public Integer getAltitude() {
        return altitude;
    }

    public Integer getDirection() {
        return direction;
    }

    /**
     * Speed is held as text, not a number, even though altitude and direction are integers.
     */
    public String getSpeed() {
        return speed;
    }

    /**
     * GPS time and upload time are two separate strings, and nothing here compares them or
     * requires one to come before the other.
     */
    public String getGpsTime() {
        return gpsTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    /**
     * The failure kind is free text, and no set of allowed values is checked here.
     */
    public String getErrorType() {
        return errorType;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setAltitude(Integer altitude) {
        this.altitude = altitude;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
