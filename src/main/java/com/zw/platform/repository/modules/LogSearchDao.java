package com.zw.platform.repository.modules;

import com.zw.platform.domain.reportManagement.LogSearchDO;

/**
 * 平台操作日志dao
 */
public interface LogSearchDao {

    /**
     * 新增日志
     */
    boolean addLog(LogSearchDO logSearchDO);
}
