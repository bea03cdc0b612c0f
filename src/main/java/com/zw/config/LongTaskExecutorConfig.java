/*
 * Declares the longTaskExecutor thread pool, with two core threads and a maximum of four.
 */
package com.zw.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 长时间运行任务(如指纹数据下发队列)的执行器
 */
@Configuration
public class LongTaskExecutorConfig {

    @Bean
    public ThreadPoolTaskExecutor longTaskExecutor() {
        ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
        executor.setCorePoolSize(2);
        // No queue capacity is set, so Spring's unbounded default queue takes extra tasks. Threads
        // above the core two are added only when a bounded queue is full.
        executor.setMaxPoolSize(4);
        executor.setThreadNamePrefix("long-task-");
        return executor;
    }
}
