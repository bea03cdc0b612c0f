/*
 * Summarises abnormal-travel alarms for one monitored vehicle: its identity and grouping labels,
 * the number of alarms, their total duration and the mileage. Duration is held both as a Long and
 * as text in durationStr. The setters are independent, so whoever fills one must also fill the
 * other for the two to agree.
 */
package com.zw.xz.dto.report.abnormal;

public class XzAbnormalTravelDTO {

    /**
     * Id of the monitored object; the detail rows in XzAbnormalTravelDetailDTO carry no such id.
     */
    private String monitorId;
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
     * 报警条数
     */
    private Integer alarmNum;
    /**
     * 报警总时长
     */
    private Long duration;
    /**
     * Text form of duration; the class does not derive it, so it stays null unless set.
     */
    private String durationStr;

    /**
     * Mileage held as a Double; no unit is fixed here.
     */
    private Double mile;

    public String getMonitorId(){return monitorId;}
    public String getMonitorName(){return monitorName;}
    public String getPlateColor(){return plateColor;}
    public String getVehicleType(){return vehicleType;}
    public String getOrgName(){return orgName;}
    public String getArea(){return area;}
    public String getIndustry(){return industry;}
    public Integer getAlarmNum(){return alarmNum;}
    public Long getDuration(){return duration;}
    public String getDurationStr(){return durationStr;}
    public Double getMile(){return mile;}

    public void setMonitorId(String monitorId){this.monitorId = monitorId;}
    public void setMonitorName(String monitorName){this.monitorName = monitorName;}
    public void setPlateColor(String plateColor){this.plateColor = plateColor;}
    public void setVehicleType(String vehicleType){this.vehicleType = vehicleType;}
    public void setOrgName(String orgName){this.orgName = orgName;}
    public void setArea(String area){this.area = area;}
    public void setIndustry(String industry){this.industry = industry;}
    public void setAlarmNum(Integer alarmNum){this.alarmNum = alarmNum;}
    public void setDuration(Long duration){this.duration = duration;}
    public void setDurationStr(String durationStr){this.durationStr = durationStr;}
    public void setMile(Double mile){this.mile = mile;}
}
