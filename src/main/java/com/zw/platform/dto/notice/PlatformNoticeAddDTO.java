/*
 * Input carrier for creating a platform notice: title, content, expiry time, display type and the
 * organization to inform, filled through setters and read back through getters without any checks.
 */
package com.zw.platform.dto.notice;

import java.time.LocalDateTime;

public class PlatformNoticeAddDTO {

    /**
     * 公告标题
     */
    private String title;

    /**
     * 公告内容
     */
    private String content;

    /**
     * 公告过期时间
     */
    private LocalDateTime expiredTime;

    /**
     * 类型 : 0-通知框 1-登录框
     */
    private int type;

    /**
     * 通知的机构id
     */
    private String informOrgId;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public LocalDateTime getExpiredTime() {
		return expiredTime;
	}

	/**
	 * Returns a primitive int, so a request that never sets the type reads as 0, which is the
	 * notice-box type in the field's comment.
	 */
	public int getType() {
		return type;
	}

	public String getInformOrgId() {
		return informOrgId;
	}

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExpiredTime(LocalDateTime expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInformOrgId(String informOrgId) {
        this.informOrgId = informOrgId;
    }
}
