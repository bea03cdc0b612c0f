/*
 * Schedules in-memory timers that mark a person as on leave when a leave starts and clear that
 * state when it ends. At both points it pushes a leaveState message to each of the person's
 * talkback sessions. One static Netty wheel timer and one static map are shared; the map holds,
 * per person id, the pending Timeout for each leave id. A leave's end timer replaces its start
 * timer in the same slot. At startup only leaves starting or ending today are scheduled, and
 * removePeopleLeaveListen cancels everything pending for one person.
 */
package com.zw.talkback.common;

import com.alibaba.fastjson.JSONObject;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.push.common.SimpMessagingTemplateUtil;
import com.zw.talkback.domain.basicinfo.PeopleLeaveDO;
import com.zw.talkback.repository.PeopleLeaveDao;
import com.zw.talkback.ws.TalkBackWsSessionManager;

import io.netty.util.HashedWheelTimer;
import io.netty.util.Timeout;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public final class PeopleOnLeaveWheelTimer {

    @Autowired
    private PeopleLeaveDao peopleLeaveDao;

    @Autowired
    private SimpMessagingTemplateUtil simpMessagingTemplateUtil;

    /**
     * 定时器轮
     */
    private final static HashedWheelTimer timingWheel = new HashedWheelTimer();

    /**
     * 人员离岗监听定时器(key->人员ID  value1->离岗ID  value2->timeout)
     */
    private final static Map<String, Map<Long, Timeout>> peopleOnLeaveStartMap = new ConcurrentHashMap<>(16);

    /**
     * 初始化定时器,获取当天所有人员离岗时间信息
     */
    @PostConstruct
    public void initTodayLeaveListen() {

        // LocalTime.MIN and MAX bound the whole current day, from midnight to its last nanosecond.
        LocalDateTime todayStartTime = LocalDate.now().atTime(LocalTime.MIN);
        LocalDateTime todayEndTime = LocalDate.now().atTime(LocalTime.MAX);

        // Holds ids of leaves that start and end today. Their start timer creates the end timer
        // itself, so the end-time pass skips them to avoid a second end timer for the same leave.
        Set<Long> filterEndListenLeaveIds = new HashSet<>();

        //1.获取当天离岗 按开始时间查询
        List<PeopleLeaveDO> peopleLeaveStart = peopleLeaveDao.getPeopleLeaveInfoByStartTime(todayStartTime, todayEndTime);
        if (CollectionUtils.isNotEmpty(peopleLeaveStart)) {
            peopleLeaveStart.forEach(leaveStart -> {

                //开始时间-离岗 只允许当天的
                if (leaveStart.getLeaveStartTime().toLocalDate().equals(LocalDate.now())) {
                    // The end time is passed along so the start timer can decide, when it fires,
                    // whether to schedule the end timer.
                    addPeopleLeaveStartListen(leaveStart.getPeopleId(), leaveStart.getId(), leaveStart.getLeaveStartTime(), leaveStart.getLeaveEndTime());
                }

                //不启动结束定时器 如果离岗开始时间和离岗结束事件是同一天的 那就只新增离岗开始定时器即可
                if (leaveStart.getLeaveStartTime().toLocalDate().equals(leaveStart.getLeaveEndTime().toLocalDate())) {
                    filterEndListenLeaveIds.add(leaveStart.getId());
                }

            });
        }

        //2.获取当天离岗 按结束时间查询
        List<PeopleLeaveDO> peopleLeaveEnd = peopleLeaveDao.getPeopleLeaveInfoByEndTime(todayStartTime, todayEndTime);

        if (CollectionUtils.isNotEmpty(peopleLeaveEnd)) {
            peopleLeaveEnd.stream()
                    .filter(entity -> {
                        //获取之前不符合条件的 说明离岗开始时间和离岗结束时间都是在今天 所以不用新建离岗结束定时器
                        return !filterEndListenLeaveIds.contains(entity.getId());
                    })
                    .forEach(leaveEnd -> {
                        //结束时间-离岗 只允许当天的
                        if (leaveEnd.getLeaveEndTime().toLocalDate().equals(LocalDate.now())) {
                            // Leaves that began on an earlier day but end today get only an end
                            // timer.
                            addPeopleLeaveEndListen(leaveEnd.getPeopleId(), leaveEnd.getId(), leaveEnd.getLeaveEndTime());
                        }
                    });
        }

    }

    /**
     * 添加人员请假开始监听
     *
     * @param peopleId       人员ID
     * @param leaveId        请假ID
     * @param leaveStartTime 离岗时间
     * @param leaveEndTime   离岗结束时间
     */
    public void addPeopleLeaveStartListen(String peopleId, Long leaveId, LocalDateTime leaveStartTime, LocalDateTime leaveEndTime) {

        //获取时间差
        Duration durationStart = Duration.between(LocalDateTime.now(), leaveStartTime);

        // The delay is the whole seconds from now until the start. Duration.getSeconds drops the
        // fraction, so 90.7 seconds becomes 90 and the task can run up to a second early.
        Timeout timeout = timingWheel.newTimeout(task -> {

            //如果任务已取消直接返回
            if (task.isCancelled()) {
                return;
            }

            //监听处理:增加离岗人员信息,移除离岗开始监听,根据离岗结束时间添加离岗结束监听
            //1.增加离岗人员信息
            peopleLeaveDao.addPeopleOnLeave(peopleId);

            //2.移除离岗开始监听
            removePeopleLeave(peopleId, leaveId);

            //3.根据离岗结束时间是否在当天添加监听
            if (leaveEndTime.toLocalDate().equals(LocalDate.now())) {
                // removePeopleLeave has already dropped the start entry, so the end timer then
                // takes the leave id's slot. Reversing the order would delete the new end timer's
                // entry.
                addPeopleLeaveEndListen(peopleId, leaveId, leaveEndTime);
            }

            // Sessions are looked up when the timer fires, so only users connected at that moment
            // receive the message.
            Set<String> sessions = TalkBackWsSessionManager.INSTANCE.getSessions(peopleId);

            JSONObject msg = new JSONObject();

            msg.put("monitorId", peopleId);
            String name = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(peopleId), "name");
            msg.put("pUserName", name);
            // 1 marks the start of leave; the end timer sends 0 with the same fields, taking the
            // name from the person's Redis monitor hash.
            msg.put("leaveState", 1);

            sessions.forEach(user -> simpMessagingTemplateUtil.sendToSession("/topic/people/leave", user, msg.toJSONString()));

        }, durationStart.getSeconds(), TimeUnit.SECONDS);

        //添加离岗开始监听进入缓存
        peopleOnLeaveStartMap.compute(peopleId, (key, value) -> {
            // compute runs atomically per key and creates the inner map on first use, so
            // concurrent adds for one person are not lost.
            Map<Long, Timeout> timeouts = value == null ? new ConcurrentHashMap<>() : value;
            timeouts.put(leaveId, timeout);
            return timeouts;
        });

    }

    /**
     * 添加人员请假结束监听
     *
     * @param peopleId     人员ID
     * @param leaveId      请假ID
     * @param leaveEndTime 离岗结束时间
     */
    public void addPeopleLeaveEndListen(String peopleId, Long leaveId, LocalDateTime leaveEndTime) {

        //获取时间差
        Duration durationEnd = Duration.between(LocalDateTime.now(), leaveEndTime);

        Timeout timeout = timingWheel.newTimeout(task -> {

            //如果任务已取消 直接返回
            if (task.isCancelled()) {
                return;
            }

            /**
             * 监听处理:
             * 1.设置离岗信息的实际离岗结束时间 因为可能会出现提前结束的情况
             * 2.移除离岗人员信息
             * 3.移除离岗结束监听
             */

            peopleLeaveDao.updatePeopleLeaveEnd(leaveId);

            // The on-leave record is deleted only after the leave row gets its end update; the
            // timer entry is dropped next.
            peopleLeaveDao.deletePeopleOnLeave(peopleId);

            removePeopleLeave(peopleId, leaveId);

            Set<String> sessions = TalkBackWsSessionManager.INSTANCE.getSessions(peopleId);
            JSONObject msg = new JSONObject();

            msg.put("monitorId", peopleId);
            String name = RedisHelper.hget(RedisKeyEnum.MONITOR_INFO.of(peopleId), "name");
            msg.put("pUserName", name);
            msg.put("leaveState", 0);
            sessions.forEach(user -> simpMessagingTemplateUtil.sendToSession("/topic/people/leave", user, msg.toJSONString()));

        }, durationEnd.getSeconds(), TimeUnit.SECONDS);

        //添加监听离岗结束进入缓存(注意:这里使用put会覆盖之前的离岗开始监听)
        peopleOnLeaveStartMap.compute(peopleId, (key, value) -> {
            Map<Long, Timeout> timeouts = value == null ? new ConcurrentHashMap<>() : value;
            timeouts.put(leaveId, timeout);
            return timeouts;
        });

    }

    /**
     * 移除人员离岗监听
     *
     * @param peopleId 人员ID
     * @param leaveId  请假ID
     */
    private void removePeopleLeave(String peopleId, Long leaveId) {

        //移除离岗监听和请假有关的数据, 已无监听时一并移除该人员
        peopleOnLeaveStartMap.computeIfPresent(peopleId, (key, value) -> {
            value.remove(leaveId);
            // Returning null from computeIfPresent removes the person once no leave timer remains.
            return value.isEmpty() ? null : value;
        });
    }

    /**
     * 移除人员离岗监听信息
     * 如果该人为当天离岗人员,移除离岗开始和离岗结束监听
     *
     * @param peopleId 人员ID
     */
    public void removePeopleLeaveListen(String peopleId) {

        Map<Long, Timeout> peopleLeaveListenMap = peopleOnLeaveStartMap.get(peopleId);

        //1.快速获取该人员离岗信息 不存在结束
        if (MapUtils.isEmpty(peopleLeaveListenMap)) {
            // Only timers still tracked are cancelled; a fired timer has already removed its own
            // entry.
            return;
        }

        //2.取消定时器
        peopleLeaveListenMap.forEach((key, value) -> {
            // A cancelled task also checks isCancelled when run, so it does nothing if it is still
            // executed.
            value.cancel();
        });

        //3.移除缓存
        peopleOnLeaveStartMap.remove(peopleId);
    }

}
