/*
 * Reads a terminal's details from its cache hash and maps the hash fields onto a DeviceDTO.
 */
package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.DeviceDTO;
import com.zw.platform.basic.service.DeviceService;
import com.zw.platform.util.common.MapUtil;
import org.springframework.stereotype.Service;

import java.util.Map;

/**
 * 终端: 取自终端缓存
 */
@Service
public class DeviceServiceImpl implements DeviceService {

    @Override
    public DeviceDTO findById(String id) {
        Map<String, String> info = RedisHelper.hgetAll(RedisKeyEnum.DEVICE_INFO.of(id));
        // A null or empty hash both mean no such terminal, so null is returned rather than a DTO
        // with every field unset.
        return info == null || info.isEmpty() ? null : MapUtil.mapToObj(info, DeviceDTO.class);
    }
}
