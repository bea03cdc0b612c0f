package com.zw.app.domain.webMaster.feedBack;

import lombok.Data;

/**
 * app意见反馈信息 (AppFeedBackDao 的返回类型)
 */
@Data
public class FeedBack {
}
