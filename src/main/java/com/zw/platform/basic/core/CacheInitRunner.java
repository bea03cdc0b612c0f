/*
 * Runs once after the Spring Boot context has started and fills every registered cache by calling
 * initCache on each CacheService bean.
 */
package com.zw.platform.basic.core;

import com.zw.platform.basic.service.CacheService;

import java.util.List;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 启动后初始化各业务的缓存
 */
@Component
public class CacheInitRunner implements ApplicationRunner {

    private final List<CacheService> cacheServices;

    public CacheInitRunner(List<CacheService> cacheServices) {
        this.cacheServices = cacheServices;
    }

    @Override
    public void run(ApplicationArguments args) {
        // Services are called one after another in the injected list's order. An exception from
        // one initCache stops the rest and fails application startup.
        cacheServices.forEach(CacheService::initCache);
    }
}
