/*
 * Keeps sent parameters in memory in a concurrent map shared by all calls, keyed by vehicle id and
 * message serial number joined by an underscore.
 */
package com.zw.platform.service.core.impl;

import com.zw.platform.domain.core.SendParam;
import com.zw.platform.service.core.F3SendStatusProcessService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * 已下发参数, key 监控对象id_流水号
 */
@Service
public class F3SendStatusProcessServiceImpl implements F3SendStatusProcessService {

    private final Map<String, SendParam> sendParams = new ConcurrentHashMap<>();

    @Override
    public void updateSendParam(SendParam sendParam, int type) {
        // Vehicle "v1" with serial 7 gives key "v1_7"; a repeated key replaces the earlier entry.
        sendParams.put(sendParam.getVehicleId() + "_" + sendParam.getMsgSNACK(), sendParam);
    }
}
