/*
 * Spring-scheduled component that at midnight each day asks PeopleOnLeaveWheelTimer to register
 * listeners for all of today's leave schedules.
 */
package com.zw.platform.task;

import com.zw.talkback.common.PeopleOnLeaveWheelTimer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * <p>
 * Description: 每天对讲人员请假时间监听定时任务 <br>
 * </p>
 */
@Component
public class PeopleOnLeaveListenJob {

    private static final Logger logger = LoggerFactory.getLogger(PeopleOnLeaveListenJob.class);

    @Autowired
    private PeopleOnLeaveWheelTimer peopleOnLeaveWheelTimer;

    /**
     * 对讲人员每天0点初始化监听当天所有有请假时间安排的请假定时监听<br>
     */
    @Scheduled(cron = "0 0 0 * * ?")
    public void executeInitTodayLeaveListen() {
        // Catching every exception here stops one failed initialisation from reaching the
        // scheduler, and the next midnight trigger still runs.
        try {
            peopleOnLeaveWheelTimer.initTodayLeaveListen();
        } catch (Exception exception) {
            logger.error("对讲人员请假时间监听任务执行失败", exception);
        }
    }
}
