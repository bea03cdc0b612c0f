/*
 * Writes one platform operation log row per call, stamping server time and the current user; the
 * shorter overload feeds into the full one.
 */
package com.zw.platform.service.reportManagement.impl;

import com.zw.common.SystemHelper;
import com.zw.platform.domain.reportManagement.LogSearchDO;
import com.zw.platform.repository.modules.LogSearchDao;
import com.zw.platform.service.reportManagement.LogSearchService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 平台操作日志(存于 MariaDB 表 zw_c_log_search)
 */
@Service
public class LogSearchServiceImpl implements LogSearchService {

    @Autowired
    private LogSearchDao logSearchDao;

    @Override
    public void addLog(String ipAddress, String message, String logSource, String module, String monitorName,
        String plateColor) {
        LogSearchDO logSearchDO = new LogSearchDO();
        // The event time is taken here, when the log is built, not supplied by the caller.
        logSearchDO.setEventDate(new Date());
        logSearchDO.setIpAddress(ipAddress);
        // The user is not a parameter; it is whatever SystemHelper.getCurrentUsername returns at
        // call time.
        logSearchDO.setUsername(SystemHelper.getCurrentUsername());
        logSearchDO.setMessage(message);
        logSearchDO.setLogSource(logSource);
        logSearchDO.setModule(module);
        logSearchDO.setMonitorName(monitorName);
        logSearchDO.setPlateColor(plateColor);
        logSearchDao.addLog(logSearchDO);
    }

    @Override
    public void addLog(String ipAddress, String message, String logSource, String more, String title) {
        // Stores title in the module column and leaves monitor name and plate color null.
        addLog(ipAddress, message, logSource, title, null, null);
    }
}
