/*
 * Holds one organization daily-report entry: the organization name, the report date and time, the
 * organization's email with a flag for whether sending succeeded, and the paths of the generated
 * Word and Excel files. It extends ViewTableKeyBean and adds only plain getters and setters, with
 * no checks between fields.
 */
package com.zw.xz.dto.report.org;

import com.zw.common.domain.ViewTableKeyBean;

/**
 * 机构日报DTO
 *
 */
public class XzOrgReportDailyDTO extends ViewTableKeyBean {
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
     * 邮件是否发送成功 0 否 1 是
     */
    private Integer sendEmailFlag;

    /**
     * 邮箱
     */
    private String orgEmail;

    /**
     * 文件路径
     */
    private String wordFileUrl;

    /**
     * Excel路径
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
     * The comment on the field documents 0 for not sent and 1 for sent. Because the flag is a
     * boxed Integer it reads as null until set, so callers should not unbox it without a check.
     */
    public Integer getSendEmailFlag() {
        return sendEmailFlag;
    }

    public String getOrgEmail() {
        return orgEmail;
    }

    /**
     * The Word and Excel paths are separate strings, and either one reads as null if never set.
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

    public void setSendEmailFlag(Integer sendEmailFlag) {
        this.sendEmailFlag = sendEmailFlag;
    }

    public void setOrgEmail(String orgEmail) {
        this.orgEmail = orgEmail;
    }

    public void setWordFileUrl(String wordFileUrl) {
        this.wordFileUrl = wordFileUrl;
    }

    public void setExcelFileUrl(String excelFileUrl) {
        this.excelFileUrl = excelFileUrl;
    }


}
