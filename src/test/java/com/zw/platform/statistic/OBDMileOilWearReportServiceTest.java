/*
 * Tests the OBD mileage and oil-wear report service against the shared PaaS stub and Redis. Before
 * each test the stub is emptied, the monitor's display name is cached in Redis, and canned day and
 * month rows are loaded under the two report paths. After each test the monitor entry, the day and
 * month cache keys and the stub data are removed, so stub request counts and cached lists never
 * carry over from one test. One test pages a past month twice and checks that the stub was hit
 * only once. The other test covers the yearly month list, the Excel export and the offline-export
 * record.
 */
package com.zw.platform.statistic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.dto.reportManagement.ObdMileOilWearDayDTO;
import com.zw.platform.dto.reportManagement.ObdMileOilWearMonthDTO;
import com.zw.platform.dto.req.MonitorMonthReq;
import com.zw.platform.dto.req.MonitorYearReq;
import com.zw.platform.service.statistic.OBDMileOilWearReportService;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import stubs.PaasCloudStub;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OBDMileOilWearReportServiceTest extends BaseTest {
    /**
     * Monitor id shared by the Redis monitor entry, the stub rows built by day() and every request
     * below.
     */
    private static final String VEHICLE = "t-obd1";

    /**
     * Kept as a constant because the day test reads the stub's request log for this exact path.
     */
    private static final String DAY_PATH = "/report/obd/mile/oil/wear/day";

    @Autowired
    private OBDMileOilWearReportService obdService;

    /**
     * Taken from PaasCloudStub.shared() on each setup, so every test in the run works on the same
     * stub instance.
     */
    private PaasCloudStub paas;

    @BeforeEach
    void load() throws Exception {
        paas = PaasCloudStub.shared();
        // Clears rows and request logs left by other test classes, so the request count asserted
        // later starts at zero.
        paas.clear();
        // The service is expected to copy this name onto each DTO; the day test asserts it as
        // getMonitorName().
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(VEHICLE), Collections.singletonMap("name", "渝A0OBD1"));
        // Three day rows in date order; with a page size of 2 they split as 2 rows on page 1 and 1
        // row on page 2.
        paas.load(DAY_PATH, "list", Arrays.asList(day("20250301", "12.5"), day("20250302", "30"), day("20250303", "7")));
        // A day row without a date, with a "month" field added, serves as the single monthly row.
        JSONObject month = day(null, "49.5");
        month.put("month", "202501");
        paas.load("/report/obd/mile/oil/wear/month", "list", Arrays.asList(month));
    }

    @AfterEach
    void clean() {
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(VEHICLE));
        RedisHelper.delete(HistoryRedisKeyEnum.OBD_MILE_OIL_WEAR_DAY.of(VEHICLE, "202503"));
        // The cache keys use the compact forms "202503" and "2025", not the dashed request values.
        RedisHelper.delete(HistoryRedisKeyEnum.OBD_MILE_OIL_WEAR_MONTH.of(VEHICLE, "2025"));
        paas.clear();
    }

    @Test
    void dayListIsCachedAndPaged() {
        MonitorMonthReq req = new MonitorMonthReq();
        req.setMonitorId(VEHICLE);
        req.setMonth("2025-03");
        // Only the limit is set, so the first call uses the request's default page; setPage(2L)
        // below moves to the next page.
        req.setLimit(2L);
        Page<ObdMileOilWearDayDTO> first = obdService.listMonthEveryDayStatistic(req);
        // The total counts all three stub rows, not just the two returned on this page.
        assertEquals(3, first.getTotal());
        assertEquals(2, first.size());
        // The stub value "20250301" comes back dashed as "2025-03-01".
        assertEquals("2025-03-01", first.get(0).getDate());
        assertEquals("渝A0OBD1", first.get(0).getMonitorName());
        req.setPage(2L);
        // Same request object with only the page changed, so this call can be served from the
        // cached month list.
        Page<ObdMileOilWearDayDTO> second = obdService.listMonthEveryDayStatistic(req);
        assertEquals(1, second.size());
        // Page 2 holds only the third stub row, whose mileage was loaded as "7".
        assertEquals("7", second.get(0).getMileage());
        // a past month is read from the cache after the first call
        assertEquals(1, paas.requests(DAY_PATH).size());
        // The dashed request month "2025-03" is sent upstream as "202503".
        assertEquals("202503", paas.requests(DAY_PATH).get(0).params.get("month"));
    }

    @Test
    void monthListAndExports() throws Exception {
        MonitorYearReq req = new MonitorYearReq();
        req.setMonitorId(VEHICLE);
        req.setYear("2025");
        // The year list is read from the month path loaded in load(), which holds one row for
        // "202501".
        Page<ObdMileOilWearMonthDTO> months = obdService.listMonthEveryMonthStatistic(req);
        assertEquals(1, months.getTotal());
        // The month "202501" is returned dashed as "2025-01".
        assertEquals("2025-01", months.get(0).getMonth());

        MonitorMonthReq dayReq = new MonitorMonthReq();
        dayReq.setMonitorId(VEHICLE);
        dayReq.setMonth("2025-03");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The workbook is written into the mock response body, and true means the export finished.
        assertTrue(obdService.exportMonthEveryDayStatistic(dayReq, response));
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))) {
            // Row 1 is the second sheet row; its cell 8 holds the first day's date in the long
            // form expected here, not the dashed form of the list.
            assertEquals("2025年03月01日", workbook.getSheetAt(0).getRow(1).getCell(8).getStringCellValue());
        }

        // No file is built here; the returned record describes the export job for the month.
        OfflineExportInfo offline = obdService.offLineExportMonthEveryDayStatistic(VEHICLE, "2025-03");
        assertEquals("OBD_MILE_OIL_WEAR_REPORT_DAY", offline.getBusinessId());
        // The stored query condition carries the compact month "202503".
        assertTrue(offline.getQueryCondition().contains("202503"));
    }

    /**
     * Builds a stub row as relaxed fastjson text with fixed oil wear and day count; a null date
     * leaves the date key out entirely.
     */
    private static JSONObject day(String date, String mileage) {
        return JSON.parseObject("{monitorId:'" + VEHICLE + "', mileage:'" + mileage + "', oilWear:'1.5', drivingDayNum:1"
            + (date == null ? "" : ", date:'" + date + "'") + "}");
    }
}
