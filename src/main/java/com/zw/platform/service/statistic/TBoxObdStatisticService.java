/*
 * Declares a per-day OBD statistics lookup over a date range for one monitor.
 */
package com.zw.platform.service.statistic;

import com.zw.energy.dto.TBoxObdStatisticDTO;

import java.time.LocalDate;
import java.util.List;

public interface TBoxObdStatisticService {

    List<TBoxObdStatisticDTO> queryTBoxObdByDay(String monitorId, LocalDate startTime, LocalDate endTime);
}
