package com.zw.platform.basic.service;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * 分组与监控对象
 */
public interface GroupMonitorService {

    /**
     * 分组id -> 监控对象id
     */
    Map<String, Set<String>> getGroupMonitorIdSet(Collection<String> groupIds);
}
