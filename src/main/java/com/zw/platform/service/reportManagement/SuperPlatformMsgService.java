/*
 * Declares a single operation that saves one message from a superior platform.
 */
package com.zw.platform.service.reportManagement;

import com.zw.platform.domain.reportManagement.SuperPlatformMsg;

/**
 * 上级平台消息
 */
public interface SuperPlatformMsgService {

    void saveSuperPlatformMsg(SuperPlatformMsg msg);
}
