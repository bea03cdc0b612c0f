package com.zw.platform.basic.service;

/**
 * 启动时初始化缓存的服务
 */
public interface CacheService {

    /**
     * 初始化缓存
     */
    void initCache();
}
