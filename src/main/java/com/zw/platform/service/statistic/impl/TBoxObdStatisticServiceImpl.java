/*
 * Fetches per-day OBD statistics for a monitor from a remote PaaS endpoint over an inclusive date
 * range. It then fills every day the service did not return with an all-zero record and returns
 * the list sorted by day.
 */
package com.zw.platform.service.statistic.impl;

import com.zw.common.utils.DateUtil;
import com.zw.common.utils.HttpClientUtil;
import com.zw.common.utils.PassCloudResultUtil;
import com.zw.energy.dto.TBoxObdStatisticDTO;
import com.zw.platform.service.statistic.TBoxObdStatisticService;
import com.zw.platform.util.report.PaasCloudUrlEnum;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class TBoxObdStatisticServiceImpl implements TBoxObdStatisticService {

    @Override
    public List<TBoxObdStatisticDTO> queryTBoxObdByDay(String monitorId, LocalDate startTime, LocalDate endTime) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("monitorId", monitorId);
        // Both bounds are sent as yyyyMMdd strings.
        param.put("startDate", startTime.format(DateUtil.getFormatter("yyyyMMdd")));
        param.put("endDate", endTime.format(DateUtil.getFormatter("yyyyMMdd")));
        String paasResult = HttpClientUtil.send(PaasCloudUrlEnum.TBOX_OBD_DAY_STATISTIC_URL, param);
        List<TBoxObdStatisticDTO> listResult = PassCloudResultUtil.getListResult(paasResult, TBoxObdStatisticDTO.class);

        // Counts the days inclusively, so equal start and end dates give 1. If the end falls
        // before the start, the count drops below 1 and the raw result is returned unfilled.
        long difference = endTime.toEpochDay() - startTime.toEpochDay() + 1L;
        if (difference < 1) {
            return listResult;
        }
        List<Long> allDayTime = new ArrayList<>();
        for (long l = 0L; l < difference; l++) {
            // Each day is represented as epoch seconds at midnight in UTC+8.
            allDayTime.add(startTime.plusDays(l).atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)));
        }

        // A returned record covers a day only when its day value equals that day's midnight
        // timestamp exactly. Whatever days remain here have no data.
        allDayTime.removeAll(listResult.stream().map(TBoxObdStatisticDTO::getDay).collect(Collectors.toList()));

        // days without data get a zero-filled record
        allDayTime.forEach(time -> {
            TBoxObdStatisticDTO statisticDTO = new TBoxObdStatisticDTO();
            statisticDTO.setDay(time);
            statisticDTO.setTotalMile(0.0);
            statisticDTO.setTravelMile(0.0);
            statisticDTO.setDownMile(0.0);
            statisticDTO.setSynthesizeAvgSpeed(0.0);
            statisticDTO.setTravelAvgSpeed(0.0);
            statisticDTO.setTotalOilUseNum(0.0);
            statisticDTO.setTravelOilUseNum(0.0);
            statisticDTO.setDownOilUseNum(0.0);
            statisticDTO.setEngineWorkDuration(0L);
            statisticDTO.setTravelDuration(0L);
            statisticDTO.setDownDuration(0L);
            listResult.add(statisticDTO);
        });
        // Sorting merges the filled-in days into date order alongside the returned ones.
        listResult.sort(Comparator.comparing(TBoxObdStatisticDTO::getDay));
        return listResult;
    }
}
