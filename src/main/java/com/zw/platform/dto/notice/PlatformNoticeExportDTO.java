/*
 * Export row for platform notices: each ExcelField-annotated field supplies one spreadsheet column
 * titled by its annotation, holding the notice title, details, publish time and expiry time.
 */
package com.zw.platform.dto.notice;

import com.zw.platform.util.excel.annotation.ExcelField;

public class PlatformNoticeExportDTO {

    @ExcelField(title = "公告标题")
    private String title;
    @ExcelField(title = "详情")
    private String content;
    /**
     * Both times are plain strings, so any date formatting must happen before they are set; this
     * class keeps whatever text it is given.
     */
    @ExcelField(title = "发布时间")
    private String createDataTime;
    @ExcelField(title = "失效时间")
    private String expiredTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateDataTime() {
		return createDataTime;
	}

	public String getExpiredTime() {
		return expiredTime;
	}

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDataTime(String createDataTime) {
        this.createDataTime = createDataTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }
}
