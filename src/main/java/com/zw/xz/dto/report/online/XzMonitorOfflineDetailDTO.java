/*
 * Holds one row of a vehicle offline-detail report: plate, colour, type, company, area, industry,
 * the last time and place it came online, and how long it has been offline. Each exported field
 * carries an ExcelField title. One extra getter turns the last-online text into a numeric key that
 * can be used for ordering.
 */
package com.zw.xz.dto.report.online;

import com.zw.common.utils.DateUtil;
import com.zw.platform.util.excel.annotation.ExcelField;

import org.apache.commons.lang3.StringUtils;

/**
 * 监控对象离线明细DTO
 *
 */
public class XzMonitorOfflineDetailDTO {
    @ExcelField(title = "车牌号")
    private String monitorName;

    @ExcelField(title = "车牌颜色")
    private String plateColor;

    @ExcelField(title = "车辆类型")
    private String vehicleType;

    @ExcelField(title = "公司名称")
    private String orgName;

    @ExcelField(title = "地区")
    private String area;

    @ExcelField(title = "所属行业")
    private String industry;

    /**
     * The last-online time is stored as text, and getComparingLastTime is the only member here
     * that parses it.
     */
    @ExcelField(title = "最后上线时间")
    private String onlineLastTime;

    @ExcelField(title = "最后上线位置")
    private String onlineLastAddress;

    /**
     * The offline duration is kept as preformatted text rather than a number, so it cannot be
     * summed or compared numerically through this class.
     */
    @ExcelField(title = "离线时长")
    private String offlineDuration;

    /**
     * 比较最后上线时间
     * @return 最后上线时间
     */
    public Long getComparingLastTime(){
        // StringUtils.isBlank is true for null, empty and whitespace-only text, so a value such as
        // " " returns 0 without reaching DateUtil.parseToLong. Any other text goes to the parser,
        // and how a malformed value is handled depends on DateUtil.
        return StringUtils.isBlank(onlineLastTime) ? 0 : DateUtil.parseToLong(onlineLastTime);
    }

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

    public String getOnlineLastTime() {
        return onlineLastTime;
    }

    public String getOnlineLastAddress() {
        return onlineLastAddress;
    }

    public String getOfflineDuration() {
        return offlineDuration;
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

    public void setOnlineLastTime(String onlineLastTime) {
        this.onlineLastTime = onlineLastTime;
    }

    public void setOnlineLastAddress(String onlineLastAddress) {
        this.onlineLastAddress = onlineLastAddress;
    }

    public void setOfflineDuration(String offlineDuration) {
        this.offlineDuration = offlineDuration;
    }
}
