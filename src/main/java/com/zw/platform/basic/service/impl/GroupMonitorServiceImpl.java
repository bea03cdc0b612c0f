/*
 * Groups monitor ids by the group they belong to, using one database query that covers all
 * requested groups.
 */
package com.zw.platform.basic.service.impl;

import com.zw.platform.basic.repository.GroupDao;
import com.zw.platform.basic.service.GroupMonitorService;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GroupMonitorServiceImpl implements GroupMonitorService {

    @Autowired
    private GroupDao groupDao;

    /**
     * Each row is read as a map with groupId and monitorId columns and folded into one set per
     * group, so a monitor listed twice in a group counts once, and a group with no rows gets no
     * key.
     */
    @Override
    public Map<String, Set<String>> getGroupMonitorIdSet(Collection<String> groupIds) {
        Map<String, Set<String>> result = new HashMap<>(16);
        // Null or empty input returns an empty map without querying.
        if (groupIds == null || groupIds.isEmpty()) {
            return result;
        }
        groupDao.getMonitorIdsByGroupIds(groupIds)
            .forEach(row -> result.computeIfAbsent(row.get("groupId"), k -> new HashSet<>()).add(row.get("monitorId")));
        return result;
    }
}
