/*
 * Holds one monitored object's alarm summary: its id, name, group, object type and sign colour,
 * plus a list of alarm entries. Each field is private except the alarm list, and plain getters and
 * setters read and write the values, with no checks.
 */
package com.zw.api.domain.paas;

import java.util.List;

public class SwPassCloudAlarmReport {
    private String monitorId;

    private String monitorName;

    private String groupName;

    private String objectType;

    private String signColor;

    /**
     * Has no access modifier, so other classes in this package can read or replace the list
     * directly as well as through the accessors; it is null until set.
     */
    List<SwPassCloudAlarmInfo> alarmInfo;

    public String getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getSignColor() {
        return signColor;
    }

    public List<SwPassCloudAlarmInfo> getAlarmInfo() {
        return alarmInfo;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setSignColor(String signColor) {
        this.signColor = signColor;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through
     * getAlarmInfo.
     */
    public void setAlarmInfo(List<SwPassCloudAlarmInfo> alarmInfo) {
        this.alarmInfo = alarmInfo;
    }
}
