/*
 * Gathers the electronic fences linked to one monitored object's tasks and schedules within a date
 * range. It returns them as a JSON array of fenceId/type objects, keeping only fences whose fence
 * type and fence id are both visible to the current user's organization according to Redis. Fence
 * ids from the task and scheduling services are merged, their records are loaded through
 * FenceManagementDao, and they are filtered against two Redis key scans. An empty result at any
 * stage returns an empty array straight away.
 */
package com.zw.talkback.service.playback.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.regionmanagement.TbFenceInfoDO;
import com.zw.platform.repository.modules.FenceManagementDao;
import com.zw.platform.service.schedulingcenter.SchedulingManagementService;
import com.zw.platform.service.taskcenter.TaskManagementService;
import com.zw.talkback.service.playback.TalkBackTrackPlaybackService;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TalkBackTrackPlaybackServiceImpl implements TalkBackTrackPlaybackService {

    @Autowired
    private TaskManagementService taskManagementService;
    @Autowired
    private SchedulingManagementService schedulingManagementService;
    @Autowired
    private FenceManagementDao fenceManagementDao;
    @Autowired
    private UserService userService;

    @Override
    public JSONArray getMonitorTaskFenceByDate(String monitorId, LocalDate queryBeginDate, LocalDate queryEndDate) {
        // A set merges the ids from both sources, so a fence used by both a task and a schedule is
        // looked up only once.
        final Set<String> workFenceIds = new HashSet<>();
        workFenceIds.addAll(taskManagementService.listMonitorTaskFenceIdsByDate(monitorId, queryBeginDate, queryEndDate));
        workFenceIds.addAll(schedulingManagementService.listMonitorSchedulingFenceIdByDate(monitorId, queryBeginDate, queryEndDate));
        if (CollectionUtils.isEmpty(workFenceIds)) {
            return new JSONArray();
        }
        // Only the id set is passed, with the other two arguments null; on these records getShape
        // holds the fence id, which is what is later matched against visible fence ids and emitted
        // as fenceId.
        final List<TbFenceInfoDO> fenceInfoByShape = fenceManagementDao.getFenceInfoByShape(workFenceIds, null, null);
        if (CollectionUtils.isEmpty(fenceInfoByShape)) {
            return new JSONArray();
        }
        // 从围栏集合中过滤掉用户无权限查看的围栏类型和围栏
        final String orgUuid = userService.getCurrentUserOrg().getUuid();
        // 获取对讲模块下用户有权限查看的围栏类型
        Set<String> visibleFenceTypeIds = RedisHelper.listScanElementKey(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of("*"), orgUuid)
                .stream().map(key -> key.replace(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of("").get(), "")).collect(Collectors.toSet());
        // The scan above keeps keys that match the "*" pattern and have the org uuid as an
        // element; removing the text of of("") from each key leaves the bare fence type id. With
        // no visible type, no fence can pass the filter below, so return early.
        if (CollectionUtils.isEmpty(visibleFenceTypeIds)) {
            return new JSONArray();
        }
        // 获取对讲模块下用户有权限查看的围栏
        Set<String> visibleFenceIds = RedisHelper.listScanElementKey(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of("*"), orgUuid)
                .stream().map(key -> key.replace(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of(""). get(), "")).collect(Collectors.toSet());
        // Built the same way from the fence visibility keys; an empty set again means nothing
        // could pass the filter.
        if (CollectionUtils.isEmpty(visibleFenceIds)) {
            return new JSONArray();
        }
        // 检查围栏类型和围栏是否有权限查看
        Map<String, List<TbFenceInfoDO>> fenceTypeFenceMap = fenceInfoByShape.stream()
                                        .filter(data -> visibleFenceTypeIds.contains(data.getFenceTypeId()) && visibleFenceIds.contains(data.getShape()))
                                        .collect(Collectors.groupingBy(TbFenceInfoDO::getFenceTypeId));

        // Grouping by fence type and then flattening only affects the output order: fences come
        // out grouped by type, in the map's iteration order.
        final JSONArray result = new JSONArray();
        fenceTypeFenceMap.forEach( (key, value) -> {
            value.forEach( fenceEntity -> {
                final JSONObject info = new JSONObject();
                info.put("fenceId", fenceEntity.getShape());
                info.put("type", fenceEntity.getType());
                result.add(info);
            } );
        } );
        // Each visible fence appears once, with its fence id and its type.
        return result;
    }
}
