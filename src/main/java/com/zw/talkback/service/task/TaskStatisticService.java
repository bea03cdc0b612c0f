package com.zw.talkback.service.task;

import com.github.pagehelper.Page;
import com.zw.platform.domain.taskmanagement.MonitorTaskStatistDetail;
import com.zw.platform.domain.taskmanagement.MonitorTaskStatisticInfo;
import com.zw.talkback.domain.task.TaskDetailReq;
import com.zw.talkback.domain.task.TaskStatisticReq;

import java.util.List;

/**
 * @Description: 任务完成情况统计
 */
public interface TaskStatisticService {
    /**
     * 获取监控对象的任务完成情况
     *
     * @param statisticReq
     * @return
     */
    Page<MonitorTaskStatisticInfo> listTaskCompletionStatistic(TaskStatisticReq statisticReq);

    /**
     * 获取监控对象的任务完成详情
     *
     * @param detailReq
     * @return
     */
    List<MonitorTaskStatistDetail> listTaskCompletionDetail(TaskDetailReq detailReq);
}
