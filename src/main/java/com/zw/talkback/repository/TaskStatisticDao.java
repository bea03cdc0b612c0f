package com.zw.talkback.repository;

import com.zw.platform.domain.taskmanagement.MonitorTaskStatistDetail;
import com.zw.platform.domain.taskmanagement.MonitorTaskStatisticInfo;
import com.zw.talkback.domain.task.TaskDetailReq;
import org.apache.ibatis.annotations.Param;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

/**
 * 任务完成情况统计
 */
public interface TaskStatisticDao {

    /** 监控对象在某日被指派的任务及其完成情况 */
    List<MonitorTaskStatisticInfo> getMonitorTaskStatisticByDate(@Param("monitorIds") Set<String> monitorIds,
        @Param("date") LocalDate date);

    /** 监控对象某任务某日各任务项的完成详情 */
    List<MonitorTaskStatistDetail> getMonitorTaskStatisticDetail(TaskDetailReq detailReq);
}
