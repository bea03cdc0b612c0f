/*
 * Looks up a monitor's group by reading the groupId field of that monitor's MONITOR_INFO hash in
 * Redis; nothing is computed or stored here.
 */
package com.zw.platform.service.basicinfo.impl;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.service.basicinfo.AssignmentService;
import org.springframework.stereotype.Service;

/**
 * 分组: 监控对象的分组取自监控对象缓存的 groupId
 */
@Service
public class AssignmentServiceImpl implements AssignmentService {

    @Override
    public String getAssignsByMonitorId(String monitorId) {
        return RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(monitorId), "groupId");
    }
}
