package com.zw.app.domain.webMaster.feedBack;

import lombok.Data;

/**
 * app意见反馈查询条件 (AppFeedBackDao 的参数类型)
 */
@Data
public class FeedBackQuery {
}
