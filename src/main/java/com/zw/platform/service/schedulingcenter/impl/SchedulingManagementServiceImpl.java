/*
 * Returns the fence ids that the DAO query listMonitorSchedulingFenceIdByDate yields for one
 * monitor and a date range.
 */
package com.zw.platform.service.schedulingcenter.impl;

import com.zw.platform.repository.modules.SchedulingManagementDao;
import com.zw.platform.service.schedulingcenter.SchedulingManagementService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import java.time.LocalDate;
import java.util.Collection;

@Service
public class SchedulingManagementServiceImpl implements SchedulingManagementService {

    @Autowired
    private SchedulingManagementDao schedulingManagementDao;

    @Override
    public Collection<String> listMonitorSchedulingFenceIdByDate(String monitorId, LocalDate startDate,
        LocalDate endDate) {
        // Arguments pass through unchecked, so null dates or an end before the start reach the
        // query as given, and the DAO's collection is returned unchanged.
        return schedulingManagementDao.listMonitorSchedulingFenceIdByDate(monitorId, startDate, endDate);
    }
}
