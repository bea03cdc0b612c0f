package com.zw.platform.service.core;

import com.zw.platform.domain.core.SendParam;

/**
 * 已下发参数等待终端应答
 */
public interface F3SendStatusProcessService {

    /**
     * 记录已下发参数, 终端以该流水号应答时据此更新下发状态
     *
     * @param type 下发类别
     */
    void updateSendParam(SendParam sendParam, int type);
}
