/*
 * Checks that queryTBoxObdByDay returns one entry per day of an inclusive date range in day order.
 * Days the stub has no row for are filled with zero mileage and zero travel duration. Day keys are
 * epoch seconds: the single loaded row sits on the middle day, so the first day is 86400 s earlier
 * (1740758400) and the third is 86400 s later (1740931200).
 */
package com.zw.platform.statistic;

import com.alibaba.fastjson.JSON;
import com.zw.BaseTest;
import com.zw.energy.dto.TBoxObdStatisticDTO;
import com.zw.platform.service.statistic.TBoxObdStatisticService;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import stubs.PaasCloudStub;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TBoxObdStatisticServiceTest extends BaseTest {
    @Autowired
    private TBoxObdStatisticService tBoxObdStatisticService;

    @Test
    void missingDaysAreFilledWithZerosInDayOrder() throws Exception {
        PaasCloudStub paas = PaasCloudStub.shared();
        paas.clear();
        // 2025-03-02 00:00 +08:00
        paas.load("/report/tbox/obd/day/statistic", "list", Arrays.asList(
            JSON.parseObject("{monitorId:'t-tbox', day:1740844800, totalMile:12.5, travelDuration:3600}")));
        // The range includes both ends, so three dates give three entries even though the stub
        // holds one row.
        List<TBoxObdStatisticDTO> days = tBoxObdStatisticService.queryTBoxObdByDay("t-tbox", LocalDate.of(2025, 3, 1),
            LocalDate.of(2025, 3, 3));
        // The stub is cleared before the assertions, so a failing assert cannot leave the row for
        // later tests.
        paas.clear();
        assertEquals(3, days.size());
        assertEquals(1740758400L, days.get(0).getDay());
        assertEquals(0.0, days.get(0).getTotalMile());
        // Index 1 is the loaded row, which keeps its 12.5 mileage and 3600 s travel duration.
        assertEquals(12.5, days.get(1).getTotalMile());
        assertEquals(3600L, days.get(1).getTravelDuration());
        assertEquals(0L, days.get(2).getTravelDuration());
        assertEquals(1740931200L, days.get(2).getDay());
    }
}
