/*
 * Integration tests for the energy-consumption report endpoints. Figures come from a PaasCloud
 * stub at two paths, one for period totals and one for daily rows. Baselines come from the
 * database, names from Redis monitor hashes, and row order from the Redis sort list. setUp saves
 * the current sort list and replaces it with OTHER, not-chosen, CAR, writes both monitor hashes,
 * and links CAR alone to a 7-day baseline averaging 30 with install date 2026-11-30. clean removes
 * that data and restores the saved list.
 */
package com.zw.energy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.energy.util.EnergyConsumeUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.util.report.PaasCloudUrlEnum;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import stubs.PaasCloudStub;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 能耗报表 /energy/consume/report, 数据来自 PaasCloudStub
 */
class EnergyConsumeReportTest extends BaseTest {
    private static final String CAR = "energy-report-car";
    private static final String OTHER = "energy-report-other";
    private static final String COUNT_PATH = PaasCloudUrlEnum.TBOX_OBD_COUNT_STATISTIC_URL.getPath();
    private static final String DAY_PATH = PaasCloudUrlEnum.TBOX_OBD_DAY_STATISTIC_URL.getPath();
    /**
     * The global display-order list; the tests expect report rows in this order.
     */
    private static final RedisKey SORT = RedisKeyEnum.CONFIG_SORT_LIST.of();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    private PaasCloudStub paas;

    private List<String> oldSort;

    @BeforeEach
    void setUp() throws Exception {
        paas = PaasCloudStub.shared();
        paas.clear();
        // Saved so clean can restore it; clean re-adds it only when it was non-empty.
        oldSort = RedisHelper.getList(SORT);
        RedisHelper.delete(SORT);
        RedisHelper.addToList(SORT, Arrays.asList(OTHER, "not-chosen", CAR));
        EnergyConsumeCriterionTest.monitor(CAR, "渝B00001", "货车");
        EnergyConsumeCriterionTest.monitor(OTHER, "渝B00002", "货车");
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbcTemplate.update(connection -> {
            PreparedStatement statement = connection.prepareStatement("INSERT INTO zw_m_total_consume_criterion "
                + "(day, avg_100km_oil_consumption) VALUES (7, 30)", Statement.RETURN_GENERATED_KEYS);
            return statement;
        }, key);
        // Oil type 0 reports as 柴油, and the install date clips queries: requests start no earlier
        // than 20261201, the following day.
        jdbcTemplate.update("INSERT INTO zw_m_consume_criterion (monitor_id, oil_type, install_date, total_item_id) "
            + "VALUES (?, 0, '2026-11-30', ?)", CAR, key.getKey().longValue());
    }

    @AfterEach
    void clean() {
        jdbcTemplate.update("DELETE FROM zw_m_total_consume_criterion WHERE id IN "
            + "(SELECT total_item_id FROM zw_m_consume_criterion WHERE monitor_id = ?)", CAR);
        jdbcTemplate.update("DELETE FROM zw_m_consume_criterion WHERE monitor_id = ?", CAR);
        RedisHelper.delete(SORT);
        if (!oldSort.isEmpty()) {
            RedisHelper.addToList(SORT, oldSort);
        }
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(CAR));
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(OTHER));
        paas.clear();
    }

    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Parses the response body as a workbook and returns its first sheet.
     */
    private Sheet export(MockHttpServletRequestBuilder request) throws Exception {
        byte[] xlsx = mockMvc.perform(request.with(signedIn())).andReturn().getResponse().getContentAsByteArray();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            return workbook.getSheetAt(0);
        }
    }

    @Test
    void listGivesTotalsAndSavingsClippedToInstallDate() throws Exception {
        // One period row for CAR: 100 mileage, 25 used, average 25 and 7200 s of engine time,
        // which shows as 2小时0分0秒.
        JSONObject row = new JSONObject();
        row.put("monitorId", CAR);
        row.put("totalMile", 100.0);
        row.put("totalOilUseNum", 25.0);
        row.put("avg100KmOilConsumption", 25.0);
        row.put("engineWorkDuration", 7200L);
        paas.load(COUNT_PATH, "list", Arrays.asList(row));

        JSONObject page = call(post("/energy/consume/report/list").param("monitorIds", CAR + "," + OTHER)
            .param("startDate", "2026-11-01").param("endDate", "2026-12-05").param("page", "1").param("limit", "10"));
        assertTrue(page.getBoolean("success"));
        assertEquals(2, page.getLongValue("totalRecords"));
        JSONArray records = page.getJSONArray("records");
        // OTHER comes first because the sort list puts it before CAR; not-chosen was not
        // requested, so it is skipped.
        assertEquals("渝B00002", records.getJSONObject(0).getString("monitorName"));
        JSONObject car = records.getJSONObject(1);
        assertEquals("渝B00001", car.getString("monitorName"));
        assertEquals("柴油", car.getString("oilType"));
        // CAR's baseline average is 30, so the saving against the actual 25 at 100 mileage is 5.0.
        // The rate is 5/30 ≈ 16.67%, checked to within 0.011, and the saved standard coal is
        // computed from the 5.0.
        assertEquals(30.0, car.getDouble("criterion100KmOilConsumption"));
        assertEquals("2小时0分0秒", car.getString("engineWorkDurationStr"));
        assertEquals(5.0, car.getDouble("oilSavingNum"));
        assertEquals(16.66, car.getDouble("oilSavingRate"), 0.011);
        assertEquals(EnergyConsumeUtil.calculateStandardCoal(0, 5.0), car.getDouble("savingStandardCoal"), 1e-9);

        // The request's value parameter is a JSON array with one entry, only for CAR, the only
        // vehicle with a baseline. Its start of 2026-11-01 is clipped to 20261201, while its end
        // goes through as 20261205.
        JSONArray sent = JSONArray.parseArray(paas.requests(COUNT_PATH).get(0).params.get("value"));
        assertEquals(1, sent.size());
        assertEquals("20261201", sent.getJSONObject(0).getString("startDate"));
        assertEquals("20261205", sent.getJSONObject(0).getString("endDate"));

        Sheet sheet = export(get("/energy/consume/report/export").param("monitorIds", CAR + "," + OTHER)
            .param("startDate", "2026-11-01").param("endDate", "2026-12-05"));
        // CAR is expected at row index 2 of the exported sheet.
        assertEquals("渝B00001", sheet.getRow(2).getCell(0).getStringCellValue());

        // a page past the last one is empty
        JSONObject beyond = call(post("/energy/consume/report/list").param("monitorIds", CAR + "," + OTHER)
            .param("startDate", "2026-11-01").param("endDate", "2026-12-05").param("page", "3").param("limit", "10"));
        // The response body is attached as the failure message for easier diagnosis.
        assertTrue(beyond.getBoolean("success"), beyond.toJSONString());
        assertTrue(beyond.getJSONArray("records").isEmpty());
    }

    @Test
    void listRefusesMissingDate() throws Exception {
        // Without startDate the request is refused with a message, and the stub must have received
        // no request at all.
        JSONObject result = call(post("/energy/consume/report/list").param("monitorIds", CAR)
            .param("endDate", "2026-12-05"));
        assertFalse(result.getBoolean("success"));
        assertEquals("开始日期不能为空", result.getString("msg"));
        assertTrue(paas.requests().isEmpty());
    }

    @Test
    void dayListIsPagedNewestFirstAndExportHasAllDays() throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        // Three daily rows for Dec 1–3, each with a yyyyMMdd date, a day field holding the epoch
        // seconds of local midnight, and mileage and consumption growing with the day.
        for (int day = 1; day <= 3; day++) {
            LocalDate date = LocalDate.of(2026, 12, day);
            JSONObject row = new JSONObject();
            row.put("monitorId", CAR);
            row.put("date", date.toString().replace("-", ""));
            row.put("day", date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            row.put("totalMile", 10.0 * day);
            row.put("totalOilUseNum", 3.0 * day);
            row.put("avg100KmOilConsumption", 30.0);
            rows.add(row);
        }
        paas.load(DAY_PATH, "list", rows);

        // The range ends at Dec 2 and is clipped at the install date, so 2 days count (Dec 3 is
        // dropped). With limit 1, page 1 holds only Dec 2, the newest, and the request starts at
        // 20261201.
        JSONObject page = call(post("/energy/consume/report/day/list").param("monitorId", CAR)
            .param("startDate", "2026-11-01").param("endDate", "2026-12-02").param("page", "1").param("limit", "1"));
        assertTrue(page.getBoolean("success"));
        assertEquals(2, page.getLongValue("totalRecords"));
        assertEquals(1, page.getJSONArray("records").size());
        JSONObject newest = page.getJSONArray("records").getJSONObject(0);
        assertEquals("2026-12-02", newest.getString("startDate"));
        assertEquals("渝B00001", newest.getString("monitorName"));
        assertEquals("20261201", paas.requests(DAY_PATH).get(0).params.get("startDate"));

        Sheet sheet = export(get("/energy/consume/report/day/export").param("monitorId", CAR)
            .param("startDate", "2026-11-01").param("endDate", "2026-12-02"));
        // The export ignores paging: its last row index is 2 even though the list page above held
        // one row.
        assertEquals(2, sheet.getLastRowNum());
    }

    @Test
    void dayListBeforeInstallDateAsksNothing() throws Exception {
        // The whole range falls before the install date, so an empty success is returned without
        // asking the stub anything.
        JSONObject page = call(post("/energy/consume/report/day/list").param("monitorId", CAR)
            .param("startDate", "2026-11-01").param("endDate", "2026-11-20"));
        assertTrue(page.getBoolean("success"));
        assertEquals(0, page.getLongValue("totalRecords"));
        assertTrue(paas.requests(DAY_PATH).isEmpty());
    }
}
