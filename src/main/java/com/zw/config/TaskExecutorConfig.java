/*
 * Declares the taskExecutor thread pool: 4 core threads, up to 16, and a 200-task queue.
 */
package com.zw.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 业务线程池 taskExecutor (如人脸比对)
 */
@Configuration
public class TaskExecutorConfig {

    @Bean
    public ThreadPoolTaskExecutor taskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(4);
        executor.setMaxPoolSize(16);
        // Threads grow past 4 only once 200 tasks are waiting. When 16 threads are busy and the
        // queue is full, the default abort policy rejects new submissions.
        executor.setQueueCapacity(200);
        executor.setThreadNamePrefix("task-");
        return executor;
    }
}
