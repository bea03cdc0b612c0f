/*
 * Returns the fence ids that the DAO query listMonitorTaskFenceIdsByDate yields for one monitor
 * over a date range.
 */
package com.zw.platform.service.taskcenter.impl;

import com.zw.platform.repository.modules.TaskManagementDao;
import com.zw.platform.service.taskcenter.TaskManagementService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.time.LocalDate;
import java.util.Collection;

@Service
public class TaskManagementServiceImpl implements TaskManagementService {

    @Autowired
    private TaskManagementDao taskManagementDao;

    @Override
    public Collection<String> listMonitorTaskFenceIdsByDate(String monitorId, LocalDate startDate,
        LocalDate endDate) {
        // No validation or transformation happens here: null or reversed dates reach the DAO, and
        // its collection is returned as is.
        return taskManagementDao.listMonitorTaskFenceIdsByDate(monitorId, startDate, endDate);
    }
}
