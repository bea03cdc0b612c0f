/*
 * Integration tests for the vehicle energy-consumption baseline endpoints, run against the real
 * database, Redis and the Quartz scheduler. setUp first runs clean, then writes Redis info hashes
 * for two monitors: CAR, a truck, and OTHER, a bus. Tests save baselines through setting() and
 * check the resulting rows in zw_m_consume_criterion and zw_m_total_consume_criterion. They also
 * cover the list, detail and Excel export, the effect of a VehicleDeleteEvent, and whether the
 * daily media job keeps invoice pictures. monitor is static so the report test can reuse it.
 */
package com.zw.energy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.energy.util.EnergyConsumeUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.event.VehicleDeleteEvent;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.service.common.PlatformMediaService;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 车辆能耗基准 /energy/criterion
 */
class EnergyConsumeCriterionTest extends BaseTest {
    private static final String CAR = "energy-car-1";
    private static final String OTHER = "energy-car-2";
    /**
     * A media name, not a path; mediaFile turns it into a real file so tests can check whether it
     * gets deleted.
     */
    private static final String INVOICE = "energy-test-invoice.png";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ApplicationEventPublisher publisher;

    @Autowired
    private PlatformMediaService platformMediaService;

    @Autowired
    private Scheduler scheduler;

    @BeforeEach
    void setUp() {
        // Running clean first removes leftovers from an aborted run before fresh monitor data is
        // written.
        clean();
        monitor(CAR, "渝A00001", "货车");
        monitor(OTHER, "渝A00002", "客车");
    }

    @AfterEach
    void clean() {
        // Total rows must go first because they are found only through the per-vehicle rows'
        // total_item_id; deleting the per-vehicle rows first would leave the total rows
        // unreachable.
        jdbcTemplate.update("DELETE FROM zw_m_total_consume_criterion WHERE id IN "
            + "(SELECT total_item_id FROM zw_m_consume_criterion WHERE monitor_id IN (?, ?))", CAR, OTHER);
        jdbcTemplate.update("DELETE FROM zw_m_consume_criterion WHERE monitor_id IN (?, ?)", CAR, OTHER);
        // Clearing this module's log rows keeps the settings test's count of exactly 2 independent
        // of earlier runs.
        jdbcTemplate.update("DELETE FROM zw_c_log_search WHERE module = '车辆能耗基准'");
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(CAR));
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(OTHER));
    }

    /**
     * The list test expects monitorName and vehicleType values that exist only in this hash, so
     * the endpoints take vehicle names and types from here. Plate colour is fixed at "2".
     */
    static void monitor(String id, String name, String vehicleType) {
        Map<String, String> info = new HashMap<>();
        info.put("id", id);
        info.put("name", name);
        info.put("plateColor", "2");
        info.put("vehicleTypeName", vehicleType);
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(id), info);
    }

    /**
     * Resolves the media name to a local path through getAccessUrl, creates the parent directories
     * and writes three bytes, giving the delete and cleanup tests a file whose existence they can
     * check.
     */
    private Path mediaFile(String url) throws Exception {
        Path file = Paths.get(platformMediaService.getAccessUrl(url));
        Files.createDirectories(file.getParent());
        Files.write(file, new byte[] {1, 2, 3});
        return file;
    }

    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Everything in countItem is fixed except the average: 7 days, 700 mileage and 210 used.
     * engineWorkDuration 3700 s shows in the list as 1小时1分40秒 (3600 + 60 + 40), and oilType 0
     * shows as 柴油.
     */
    private JSONObject setting(String invoice, String dayItem, double avg100Km) throws Exception {
        String countItem = "{\"day\":7,\"totalMile\":700,\"totalOilUseNum\":210,\"avg100KmOilConsumption\":" + avg100Km
            + ",\"engineWorkDuration\":3700}";
        return call(post("/energy/criterion/setting").param("monitorId", CAR).param("oilType", "0")
            .param("installDate", "2026-11-30").param("invoicePicture", invoice).param("dayItem", dayItem)
            .param("countItem", countItem));
    }

    @Test
    void settingAddsThenReplacesWithDerivedFigures() throws Exception {
        // The first save inserts rows; the second, with average 20, must update in place, which is
        // checked by comparing the total row's id with totalId.
        assertTrue(setting("", "[{\"day\":1}]", 30).getBoolean("success"));
        Long totalId = jdbcTemplate.queryForObject(
            "SELECT total_item_id FROM zw_m_consume_criterion WHERE monitor_id = ?", Long.class, CAR);
        assertTrue(setting("", "[{\"day\":1}]", 20).getBoolean("success"));
        Map<String, Object> total = jdbcTemplate.queryForMap(
            "SELECT t.* FROM zw_m_consume_criterion c JOIN zw_m_total_consume_criterion t ON t.id = c.total_item_id"
                + " WHERE c.monitor_id = ?", CAR);
        assertEquals(totalId, ((Number) total.get("id")).longValue());
        assertEquals(20.0, total.get("avg_100km_oil_consumption"));
        // Derived figures for oil type 0 at average 20: standard coal comes from
        // EnergyConsumeUtil, SO2 is coal × 8.5, NOx is coal × 7.4, and destroyed trees are CO2 /
        // 18.3. The period standard coal is computed from the 210 total.
        double coal = EnergyConsumeUtil.calculateStandardCoal(0, 20.0);
        assertEquals(coal, (Double) total.get("avg_100km_standard_coal"), 1e-9);
        assertEquals(coal * 8.5, (Double) total.get("avg_100km_so2"), 1e-3);
        assertEquals(coal * 7.4, (Double) total.get("avg_100km_nox"), 1e-3);
        double co2 = EnergyConsumeUtil.calculateCO2Emissions(0, 20.0);
        assertEquals(co2 / 18.3, (Double) total.get("avg_100km_destroy_trees"), 1e-3);
        assertEquals(EnergyConsumeUtil.calculateStandardCoal(0, 210.0), (Double) total.get("standard_coal"), 1e-9);
        // Each successful save writes one search-log row under admin with the plate name, so two
        // saves give exactly 2.
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zw_c_log_search WHERE module = '车辆能耗基准'"
            + " AND monitor_name = '渝A00001' AND username = 'admin'", Integer.class));

        // detail returns countItem as a JSON string, so it is parsed a second time to read the
        // saved average.
        JSONObject detail = call(post("/energy/criterion/detail").param("monitorId", CAR)).getJSONObject("obj");
        assertEquals("2026-11-30", detail.getString("installDate"));
        assertEquals(20.0, JSONObject.parseObject(detail.getString("countItem")).getDouble("avg100KmOilConsumption"));

        // 日基准清空: 总基准随之删除
        assertTrue(setting("", "[]", 20).getBoolean("success"));
        // The per-vehicle row is kept: queryForObject still finds it and returns null for the
        // cleared column.
        assertNull(jdbcTemplate.queryForObject(
            "SELECT total_item_id FROM zw_m_consume_criterion WHERE monitor_id = ?", Long.class, CAR));
        assertEquals(0, jdbcTemplate.queryForObject(
            "SELECT COUNT(*) FROM zw_m_total_consume_criterion WHERE id = ?", Integer.class, totalId));
    }

    @Test
    void settingWithoutAverageConsumptionIsSavedAndUpdated() throws Exception {
        // countItem carries no avg100KmOilConsumption. The loop saves twice with different install
        // dates and reads install_date back each time, so the second save must overwrite the
        // first.
        String countItem = "{\"day\":7,\"totalMile\":700,\"totalOilUseNum\":210}";
        for (String installDate : new String[] {"2026-11-30", "2026-12-01"}) {
            assertTrue(call(post("/energy/criterion/setting").param("monitorId", CAR).param("oilType", "0")
                .param("installDate", installDate).param("dayItem", "[{\"day\":1}]").param("countItem", countItem))
                .getBoolean("success"));
            assertEquals(installDate, jdbcTemplate.queryForObject(
                "SELECT install_date FROM zw_m_consume_criterion WHERE monitor_id = ?", String.class, CAR));
        }
    }

    @Test
    void settingRefusesMissingCountItem() throws Exception {
        // Uses mockMvc directly because a missing countItem is rejected with HTTP 400, not a JSON
        // body, and no row may be written.
        int status = mockMvc.perform(post("/energy/criterion/setting").param("monitorId", CAR).param("oilType", "0")
            .param("installDate", "2026-11-30").param("dayItem", "[]").with(signedIn())).andReturn().getResponse()
            .getStatus();
        assertEquals(400, status);
        assertEquals(0, jdbcTemplate.queryForObject(
            "SELECT COUNT(*) FROM zw_m_consume_criterion WHERE monitor_id = ?", Integer.class, CAR));
    }

    @Test
    void vehicleListAndExportShowEveryChosenVehicle() throws Exception {
        // Only CAR gets a baseline; OTHER must still be listed, second, with a null average. The
        // downThreshold and duration values are checked on CAR's row.
        setting("", "[{\"day\":1}]", 30);
        JSONObject page = call(post("/energy/criterion/vehicle/list").param("monitorIds", CAR + "," + OTHER)
            .param("page", "1").param("limit", "10"));
        assertTrue(page.getBoolean("success"));
        assertEquals(2, page.getLongValue("totalRecords"));
        JSONArray records = page.getJSONArray("records");
        JSONObject first = records.getJSONObject(0);
        assertEquals("渝A00001", first.getString("monitorName"));
        assertEquals("货车", first.getString("vehicleType"));
        assertEquals("柴油", first.getString("oilType"));
        assertEquals(30.0, first.getDouble("avg100KmOilConsumption"));
        assertEquals(5, first.getIntValue("downThreshold"));
        assertEquals("1小时1分40秒", first.getString("engineWorkDuration"));
        assertEquals("渝A00002", records.getJSONObject(1).getString("monitorName"));
        assertNull(records.getJSONObject(1).get("avg100KmOilConsumption"));

        // The export must hold a header in column 1 labelled 车牌号, CAR on the next row, and a last
        // row two below the first, i.e. one more vehicle row.
        byte[] xlsx = mockMvc.perform(get("/energy/criterion/export").param("monitorIds", CAR + "," + OTHER)
            .with(signedIn())).andReturn().getResponse().getContentAsByteArray();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = workbook.getSheetAt(0);
            String text = sheet.getRow(sheet.getFirstRowNum()).getCell(1).getStringCellValue();
            assertEquals("车牌号", text);
            assertEquals("渝A00001", sheet.getRow(sheet.getFirstRowNum() + 1).getCell(1).getStringCellValue());
            assertEquals(sheet.getFirstRowNum() + 2, sheet.getLastRowNum());
        }
    }

    @Test
    void vehicleDeleteEventRemovesBaselinesAndInvoices() throws Exception {
        Path invoice = mediaFile(INVOICE);
        setting(INVOICE, "[{\"day\":1}]", 30);

        // Deleting both vehicles must remove CAR's baseline and its invoice file. The second
        // event, for CAR alone, finds nothing left to remove and is expected to complete without
        // throwing.
        publisher.publishEvent(new VehicleDeleteEvent(this, Arrays.asList(CAR, OTHER)));
        assertEquals(0, jdbcTemplate.queryForObject(
            "SELECT COUNT(*) FROM zw_m_consume_criterion WHERE monitor_id = ?", Integer.class, CAR));
        assertFalse(Files.exists(invoice));
        publisher.publishEvent(new VehicleDeleteEvent(this, Collections.singletonList(CAR)));
    }

    @Test
    void dailyMediaCleanupKeepsInvoicePictures() throws Exception {
        // Three uploads: one referenced by CAR's baseline, one by OTHER's refuel record, and one
        // referenced by nothing.
        Path invoice = mediaFile(INVOICE);
        Path refuelInvoice = mediaFile("energy-test-refuel.png");
        Path unused = mediaFile("energy-test-unused.png");
        setting(INVOICE, "[{\"day\":1}]", 30);
        jdbcTemplate.update("INSERT INTO zw_m_refuel_record (monitor_id, refueling_time, refueling_capacity, "
            + "invoice_picture, flag) VALUES (?, NOW(), 1, 'energy-test-refuel.png', 1)", OTHER);
        // Lists all three names under yesterday's upload history, which is what the job scans.
        RedisKey history = RedisKeyEnum.USER_MEDIA_UPLOAD_HISTORY.of(LocalDate.now().minusDays(1).toString());
        RedisHelper.addToList(history, Arrays.asList(INVOICE, "energy-test-refuel.png", "energy-test-unused.png"));
        try {
            // triggerJob does not wait for the job to finish, so the test polls up to 50 × 100 ms
            // = 5 s for the unreferenced file to disappear before asserting.
            scheduler.triggerJob(JobKey.jobKey("deleteLoginBgMediaJob"));
            for (int i = 0; i < 50 && Files.exists(unused); i++) {
                Thread.sleep(100);
            }
            assertFalse(Files.exists(unused));
            assertTrue(Files.exists(invoice));
            assertTrue(Files.exists(refuelInvoice));
        } finally {
            jdbcTemplate.update("DELETE FROM zw_m_refuel_record WHERE monitor_id = ?", OTHER);
            RedisHelper.delete(history);
            Files.deleteIfExists(invoice);
            Files.deleteIfExists(refuelInvoice);
        }
    }
}
