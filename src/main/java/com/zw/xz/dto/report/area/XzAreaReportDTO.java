/*
 * Describes one generated area report: the area, its date and report time, and links to its Word
 * and Excel files. Key fields come from ViewTableKeyBean; this class adds only plain getters and
 * setters.
 */
package com.zw.xz.dto.report.area;

import com.zw.common.domain.ViewTableKeyBean;

public class XzAreaReportDTO extends ViewTableKeyBean {

    /**
     * 区域名称
     */
    private String areaName;

    /**
     * 日期
     */
    private String date;
    /**
     * 报告时间
     */
    private String reportTime;

    /**
     * 报告文件连接
     */
    private String wordFileUrl;

    /**
     * 表格文件链接
     */
    private String excelFileUrl;

    public String getAreaName(){return areaName;}
    public String getDate(){return date;}
    public String getReportTime(){return reportTime;}
    /**
     * Both file links are kept as plain strings, and their form is not checked here.
     */
    public String getWordFileUrl(){return wordFileUrl;}
    public String getExcelFileUrl(){return excelFileUrl;}

    public void setAreaName(String areaName){this.areaName = areaName;}
    public void setDate(String date){this.date = date;}
    public void setReportTime(String reportTime){this.reportTime = reportTime;}
    public void setWordFileUrl(String wordFileUrl){this.wordFileUrl = wordFileUrl;}
    public void setExcelFileUrl(String excelFileUrl){this.excelFileUrl = excelFileUrl;}
}
