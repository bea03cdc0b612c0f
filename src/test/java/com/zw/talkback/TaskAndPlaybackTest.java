/*
 * Tests two talkback services against rows inserted by data(): task completion statistics for
 * monitors in the user's group, and the fences returned for track playback. data() builds group
 * tb-g in TOP's organization holding the user and monitor tb-m1, and task tb-t1 with two items. It
 * adds a designation from yesterday to tomorrow for tb-m1 and tb-m2, one item finished today, and
 * a one-day scheduling of tb-m1 on fence tbf-c. clean() removes everything with the tb prefix,
 * including the fence rows and visibility cache keys that the playback test adds.
 */
package com.zw.talkback;

import com.alibaba.fastjson.JSONArray;
import com.github.pagehelper.Page;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.taskmanagement.MonitorTaskStatistDetail;
import com.zw.platform.domain.taskmanagement.MonitorTaskStatisticInfo;
import com.zw.talkback.common.FenceTypeCacheService;
import com.zw.talkback.domain.task.TaskDetailReq;
import com.zw.talkback.domain.task.TaskStatisticReq;
import com.zw.talkback.service.playback.TalkBackTrackPlaybackService;
import com.zw.talkback.service.task.TaskStatisticService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zw.talkback.FenceVisibilityCacheTest.CHILD;
import static com.zw.talkback.FenceVisibilityCacheTest.TOP;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

/**
 * 任务完成情况统计与轨迹回放围栏(admin 所在企业 zwtop，分组 tb-g 中有监控对象 tb-m1)
 */
class TaskAndPlaybackTest extends BaseTest {
    /**
     * The user id placed in group tb-g. Statistics count only monitors in this user's groups,
     * which is why tb-m2 is left out.
     */
    private static final String ADMIN_UUID = "6b1c4bd4-6d8d-4b38-9a5a-4f0c1b2a0101";

    private final LocalDate today = LocalDate.now();

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private TaskStatisticService taskStatisticService;

    @Autowired
    private TalkBackTrackPlaybackService playbackService;

    @Autowired
    private FenceTypeCacheService fenceTypeCacheService;

    @BeforeEach
    void data() {
        jdbc.update("INSERT INTO zw_m_assignment (id, name, org_id) VALUES ('tb-g', '对讲组', ?)", TOP);
        jdbc.update("INSERT INTO zw_m_assignment_user (assignment_id, user_id) VALUES ('tb-g', ?)", ADMIN_UUID);
        jdbc.update("INSERT INTO zw_m_assignment_monitor (assignment_id, monitor_id) VALUES ('tb-g', 'tb-m1')");
        Map<String, String> monitor = new HashMap<>();
        monitor.put("id", "tb-m1");
        monitor.put("name", "巡检员1");
        // The monitor name comes from this Redis hash, not from a table, and appears as
        // monitorName in the statistics.
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of("tb-m1"), monitor);
        jdbc.update("INSERT INTO zw_m_task_info (id, task_name) VALUES ('tb-t1', '巡逻')");
        // Items refer to fences by their shape keys (tbf-a, tbf-b). The playback test later
        // creates fence rows with those shapes.
        jdbc.update("INSERT INTO zw_m_task_item (id, task_id, fence_id, start_time, end_time) VALUES "
            + "('tb-i1', 'tb-t1', 'tbf-a', '08:00:00', '09:00:00'), "
            + "('tb-i2', 'tb-t1', 'tbf-b', '10:00:00', '11:00:00')");
        // The designation runs from yesterday to tomorrow, so today is inside it and today plus
        // two days is outside.
        jdbc.update("INSERT INTO zw_m_designate_info (id, designate_name, task_id, start_date, end_date) "
            + "VALUES ('tb-d1', '早班指派', 'tb-t1', ?, ?)", today.minusDays(1), today.plusDays(1));
        jdbc.update("INSERT INTO zw_m_designate_monitor (id, designate_id, monitor_id) VALUES "
            + "('tb-dm1', 'tb-d1', 'tb-m1'), ('tb-dm2', 'tb-d1', 'tb-m2')");
        // Only tb-i1 has a finish row for today, which gives 1 finished and 1 unfinished of 2
        // items.
        jdbc.update("INSERT INTO zw_m_task_item_finish (task_item_id, monitor_id, finish_date, finish_state) "
            + "VALUES ('tb-i1', 'tb-m1', ?, 1)", today);
        jdbc.update("INSERT INTO zw_m_scheduling_info (id, scheduling_name, start_date, end_date) "
            + "VALUES ('tb-s1', '排班', ?, ?)", today, today);
        jdbc.update("INSERT INTO zw_m_scheduling_item (id, scheduling_id, fence_info_id) VALUES "
            + "('tb-si1', 'tb-s1', 'tbf-c')");
        jdbc.update("INSERT INTO zw_m_scheduling_monitor (id, scheduling_id, monitor_id) VALUES "
            + "('tb-sm1', 'tb-s1', 'tb-m1')");
    }

    @AfterEach
    void clean() {
        for (String table : new String[] {"zw_m_task_info", "zw_m_task_item", "zw_m_designate_info",
            "zw_m_designate_monitor", "zw_m_scheduling_info", "zw_m_scheduling_item", "zw_m_scheduling_monitor",
            "zw_m_fence_type", "zw_m_fence_info"}) {
            // All of these tables key their test rows by an id with the tb- prefix. The finish and
            // assignment tables are cleared separately below by their own columns.
            jdbc.update("DELETE FROM " + table + " WHERE id LIKE 'tb-%'");
        }
        jdbc.update("DELETE FROM zw_m_task_item_finish WHERE task_item_id LIKE 'tb-%'");
        jdbc.update("DELETE FROM zw_m_assignment WHERE id = 'tb-g'");
        jdbc.update("DELETE FROM zw_m_assignment_user WHERE assignment_id = 'tb-g'");
        jdbc.update("DELETE FROM zw_m_assignment_monitor WHERE assignment_id = 'tb-g'");
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of("tb-m1"));
        RedisHelper.deleteScanKeys(RedisKeyEnum.TALK_BACK_FENCE_TYPE_VISIBLE_ORG.of("tb*"));
        RedisHelper.deleteScanKeys(RedisKeyEnum.TALK_BACK_FENCE_VISIBLE_ORG.of("tb*"));
    }

    @Test
    void taskCompletionListAndDetail() {
        // tb-m2 不在用户的分组里，不统计
        Page<MonitorTaskStatisticInfo> page = taskStatisticService.listTaskCompletionStatistic(new TaskStatisticReq());
        assertThat(page.getTotal()).isEqualTo(1);
        // Worked numbers for tb-m1 today: 2 items, 1 finished and 1 unfinished, so finishStatus is
        // 0.
        assertThat(page).extracting(MonitorTaskStatisticInfo::getMonitorId, MonitorTaskStatisticInfo::getMonitorName,
            MonitorTaskStatisticInfo::getTaskName, MonitorTaskStatisticInfo::getDesignateName,
            MonitorTaskStatisticInfo::getItemNum, MonitorTaskStatisticInfo::getFinishNum,
            MonitorTaskStatisticInfo::getUnfinishedNum, MonitorTaskStatisticInfo::getFinishStatus)
            .containsExactly(tuple("tb-m1", "巡检员1", "巡逻", "早班指派", 2, 1, 1, 0));

        TaskStatisticReq outOfRange = new TaskStatisticReq();
        outOfRange.setDate(today.plusDays(2));
        // Today plus two days is past end_date, so no designation applies and the page is empty.
        assertThat(taskStatisticService.listTaskCompletionStatistic(outOfRange)).isEmpty();

        TaskDetailReq detailReq = new TaskDetailReq();
        detailReq.setMonitorId("tb-m1");
        detailReq.setTaskId("tb-t1");
        detailReq.setDate(today);
        List<MonitorTaskStatistDetail> detail = taskStatisticService.listTaskCompletionDetail(detailReq);
        assertThat(detail).extracting(MonitorTaskStatistDetail::getStartTime, MonitorTaskStatistDetail::getEndTime,
            MonitorTaskStatistDetail::getFence, MonitorTaskStatistDetail::getFinishState)
            .containsExactly(tuple("08:00:00", "09:00:00", "tbf-a", 1), tuple("10:00:00", "11:00:00", "tbf-b", 0));
    }

    @Test
    void playbackFencesAreTheVisibleTaskAndSchedulingFences() {
        // tbf-a: 本企业种类+围栏；tbf-b: 种类仅子企业可见；tbf-c(排班): 子企业围栏对上级可见
        jdbc.update("INSERT INTO zw_m_fence_type (id, group_id, visible_range) VALUES "
            + "('tb-ft1', ?, NULL), ('tb-ft2', ?, NULL), ('tb-ft3', ?, 1)", TOP, CHILD, CHILD);
        jdbc.update("INSERT INTO zw_m_fence_info (id, shape, type, group_id, fence_type_id, visible_range) VALUES "
            + "('tb-f1', 'tbf-a', 'zw_m_circle', ?, 'tb-ft1', NULL), "
            + "('tb-f2', 'tbf-b', 'zw_m_polygon', ?, 'tb-ft2', NULL), "
            + "('tb-f3', 'tbf-c', 'zw_m_line', ?, 'tb-ft3', 1)", TOP, CHILD, CHILD);
        // initCache must run after the inserts, so the visibility lists include the new types and
        // fences.
        fenceTypeCacheService.initCache();

        // tbf-b is expected to be left out because its type's list holds only CHILD, not TOP, the
        // user's organization. tbf-c comes from the scheduling rather than from the task.
        JSONArray fences = playbackService.getMonitorTaskFenceByDate("tb-m1", today, today);
        assertThat(fences).extracting(f -> ((com.alibaba.fastjson.JSONObject) f).getString("fenceId"),
            f -> ((com.alibaba.fastjson.JSONObject) f).getString("type"))
            .containsExactlyInAnyOrder(tuple("tbf-a", "zw_m_circle"), tuple("tbf-c", "zw_m_line"));
        // 日期区间外既无任务也无排班
        assertThat(playbackService.getMonitorTaskFenceByDate("tb-m1", today.plusDays(5), today.plusDays(6)))
            .isEmpty();
    }
}
