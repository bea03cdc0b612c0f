/*
 * Holds one organization weekly-report entry: the organization name, the report date and time, and
 * the paths of the generated Word and Excel files. Unlike the daily and monthly entries it has no
 * email address or send flag. It extends ViewTableKeyBean with plain accessors only.
 */
package com.zw.xz.dto.report.org;

import com.zw.common.domain.ViewTableKeyBean;

/**
 * 机构周报DTO
 *
 */
public class XzOrgReportWeeklyDTO extends ViewTableKeyBean {
    /**
     * 机构名称
     */
    private String orgName;

    /**
     * 日期
     */
    private String date;

    /**
     * 上报时间
     */
    private String reportTime;

    /**
     * word文件生成路径
     */
    private String wordFileUrl;

    /**
     * Excel文件生成路径
     */
    private String excelFileUrl;

    public String getOrgName() {
        return orgName;
    }

    public String getDate() {
        return date;
    }

    public String getReportTime() {
        return reportTime;
    }

    /**
     * Both file paths are plain strings stored as given, and either reads as null when never set.
     */
    public String getWordFileUrl() {
        return wordFileUrl;
    }

    public String getExcelFileUrl() {
        return excelFileUrl;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setWordFileUrl(String wordFileUrl) {
        this.wordFileUrl = wordFileUrl;
    }

    public void setExcelFileUrl(String excelFileUrl) {
        this.excelFileUrl = excelFileUrl;
    }
}
