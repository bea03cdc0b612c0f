/*
 * MyBatis mapper that stores one superior-platform message.
 */
package com.zw.platform.repository.modules;

import com.zw.platform.domain.reportManagement.SuperPlatformMsg;

/**
 * 上级平台消息
 */
public interface SuperPlatformMsgDao {

    void insert(SuperPlatformMsg msg);
}
