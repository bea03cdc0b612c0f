/*
 * Registers one Quartz job with its daily cron trigger, and sets the scheduler-context key under
 * which Spring places the application context for jobs to read.
 */
package com.zw.platform.task;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.springframework.boot.autoconfigure.quartz.SchedulerFactoryBeanCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Quartz 定时任务: 调度器上下文中以 applicationContextKey 放入 Spring 容器
 */
@Configuration
public class QuartzConfig {

    @Bean
    public SchedulerFactoryBeanCustomizer applicationContextKeyCustomizer() {
        return factory -> factory.setApplicationContextSchedulerContextKey("applicationContextKey");
    }

    @Bean
    public JobDetail deleteLoginBgMediaJobDetail() {
        // storeDurably keeps the job stored in the scheduler even when no trigger points at it.
        return JobBuilder.newJob(DeleteLoginBgMediaJob.class).withIdentity("deleteLoginBgMediaJob").storeDurably()
            .build();
    }

    /**
     * 每天凌晨1点删除前一天上传且未使用的多媒体文件
     */
    @Bean
    public Trigger deleteLoginBgMediaJobTrigger(JobDetail deleteLoginBgMediaJobDetail) {
        // The cron fields mean second 0, minute 0, hour 1, every day; the ? leaves day-of-week
        // unset, as Quartz requires when day-of-month is given.
        return TriggerBuilder.newTrigger().forJob(deleteLoginBgMediaJobDetail).withIdentity("deleteLoginBgMediaTrigger")
            .withSchedule(CronScheduleBuilder.cronSchedule("0 0 1 * * ?")).build();
    }
}
