/*
 * Title, content and creation time of a notice shown to an enterprise.
 */
package com.zw.platform.dto.notice;

import lombok.Data;

/**
 * 企业可见的公告
 */
@Data
public class PlatformNoticeDTO {
    private String title;
    private String content;
    private String createDataTime;
}
