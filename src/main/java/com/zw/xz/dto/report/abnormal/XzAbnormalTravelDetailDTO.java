/*
 * Describes one abnormal-travel alarm for a vehicle: the same display labels as the summary, plus
 * start and end times, duration and mileage. The times arrive as preformatted strings, so sorting
 * or arithmetic on them needs parsing first. The class holds no monitor id, so a row can be tied
 * back to a vehicle only through monitorName and plateColor.
 */
package com.zw.xz.dto.report.abnormal;

public class XzAbnormalTravelDetailDTO {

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
     * 所属组织
     */
    private String orgName;
    /**
     * 所属区域
     */
    private String area;
    /**
     * 所属行业
     */
    private String industry;
    /**
     * 开始时间
     */
    private String alarmStartTime;
    /**
     * 结束时间
     */
    private String alarmEndTime;

    /**
     * Alarm length as a number; nothing here ties it to alarmStartTime and alarmEndTime, so it is
     * not checked against them.
     */
    private Long duration;
    /**
     * Display text of duration, filled separately and null unless set.
     */
    private String durationStr;

    /**
     * 报警里程
     */
    private Double mile;

    public String getMonitorName(){return monitorName;}
    public String getPlateColor(){return plateColor;}
    public String getVehicleType(){return vehicleType;}
    public String getOrgName(){return orgName;}
    public String getArea(){return area;}
    public String getIndustry(){return industry;}
    public String getAlarmStartTime(){return alarmStartTime;}
    public String getAlarmEndTime(){return alarmEndTime;}
    public Long getDuration(){return duration;}
    public String getDurationStr(){return durationStr;}
    public Double getMile(){return mile;}

    public void setMonitorName(String monitorName){this.monitorName = monitorName;}
    public void setPlateColor(String plateColor){this.plateColor = plateColor;}
    public void setVehicleType(String vehicleType){this.vehicleType = vehicleType;}
    public void setOrgName(String orgName){this.orgName = orgName;}
    public void setArea(String area){this.area = area;}
    public void setIndustry(String industry){this.industry = industry;}
    public void setAlarmStartTime(String alarmStartTime){this.alarmStartTime = alarmStartTime;}
    public void setAlarmEndTime(String alarmEndTime){this.alarmEndTime = alarmEndTime;}
    public void setDuration(Long duration){this.duration = duration;}
    public void setDurationStr(String durationStr){this.durationStr = durationStr;}
    public void setMile(Double mile){this.mile = mile;}
}
