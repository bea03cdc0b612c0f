/*
 * Builds one day's task completion statistics per monitored object, limited to the objects the
 * current user may see. The statistic query is paged through PageHelperUtil using the request, and
 * then only the rows on that page get display names from the Redis monitor info hashes. Detail
 * queries go to TaskStatisticDao with the request as given.
 */
package com.zw.talkback.service.task.impl;

import com.github.pagehelper.Page;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.platform.domain.taskmanagement.MonitorTaskStatistDetail;
import com.zw.platform.domain.taskmanagement.MonitorTaskStatisticInfo;
import com.zw.platform.util.PageHelperUtil;
import com.zw.talkback.domain.task.TaskDetailReq;
import com.zw.talkback.domain.task.TaskStatisticReq;
import com.zw.talkback.repository.TaskStatisticDao;
import com.zw.talkback.service.task.TaskStatisticService;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description: 任务完成情况统计处理类
 */
@Service
public class TaskStatisticServiceImpl implements TaskStatisticService {

    @Autowired
    private UserService userService;
    @Autowired
    private TaskStatisticDao taskStatisticDao;

    @Override
    public Page<MonitorTaskStatisticInfo> listTaskCompletionStatistic(TaskStatisticReq statisticReq) {
        final Set<String> currentUserMonitorIds = userService.getCurrentUserMonitorIds();
        // A user with no visible monitored objects gets an empty page, and the DAO is never
        // queried.
        if (CollectionUtils.isEmpty(currentUserMonitorIds)) {
            return new Page<>();
        }
        // A request with no date falls back to today's date in the JVM's default time zone.
        final LocalDate queryDate = Optional.ofNullable(statisticReq.getDate()).orElse(LocalDate.now());
        // doSelect runs the DAO query under the request's paging settings, so the result is a Page
        // that holds only the requested page of rows.
        final Page<MonitorTaskStatisticInfo> result = PageHelperUtil.doSelect(statisticReq, () -> taskStatisticDao.getMonitorTaskStatisticByDate(currentUserMonitorIds, queryDate));
        if (CollectionUtils.isEmpty(result)) {
            return result;
        }
        // Names are fetched for this page's monitored objects only, and blank ids are skipped so
        // they don't produce Redis keys.
        final Set<String> monitorIds = result.stream().map(MonitorTaskStatisticInfo::getMonitorId).filter(StringUtils::isNotBlank).collect(Collectors.toSet());
        final Map<String, String> monitorNameMap = RedisHelper.batchGetHashMap(RedisKeyEnum.MONITOR_INFO.ofs(monitorIds), "id", "name");
        result.forEach( taskInfo -> {
            // A monitored object with no name in Redis gets an empty string rather than null.
            taskInfo.setMonitorName(monitorNameMap.getOrDefault(taskInfo.getMonitorId(), ""));
        } );
        return result;
    }

    @Override
    public List<MonitorTaskStatistDetail> listTaskCompletionDetail(TaskDetailReq detailReq) {
        // The request is passed on unchanged.
        return taskStatisticDao.getMonitorTaskStatisticDetail(detailReq);
    }

}
