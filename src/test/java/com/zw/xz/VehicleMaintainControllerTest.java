/*
 * Drives the vehicle maintenance endpoints through MockMvc as a signed-in user and checks the JSON
 * replies, the zw_m_vehicle_maintain rows, xlsx exports and the Redis hash that holds each
 * vehicle's next maintenance mileage and period. Before each test the table is emptied and two
 * vehicles are set up with XzTestData, but only VEHICLE is granted to the user. After each test
 * the grant is revoked and the vehicle and mileage cache keys are deleted, so no test sees
 * another's cache entries.
 */
package com.zw.xz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
import com.zw.xz.constant.XiZangRedisKeyEnum;
import com.zw.xz.service.maintain.impl.VehicleMaintainServiceImpl;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class VehicleMaintainControllerTest extends BaseTest {
    /**
     * Granted in load, so records for it appear in lists, details and exports.
     */
    private static final String VEHICLE = "xz-maintain-v1";

    /**
     * Set up like VEHICLE but never granted, so its records are expected to be left out of the
     * permitted lists.
     */
    private static final String HIDDEN_VEHICLE = "xz-maintain-v2";

    /**
     * Two line items sent as the items form field: 200 × 2 gives count 400 and 50 × 1 gives 50, so
     * 450 in parts; add's laborCost 100 brings that to its extendedPrice 550.
     */
    private static final String ITEMS = "[{\"item\":\"机油\",\"model\":\"5W-30\",\"partNumber\":\"P-1\",\"units\":\"桶\","
        + "\"price\":\"200\",\"number\":2,\"count\":\"400\"},{\"item\":\"机滤\",\"price\":\"50\",\"number\":1,"
        + "\"count\":\"50\"}]";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private UserService userService;

    @Autowired
    private VehicleMaintainServiceImpl maintainService;

    @BeforeEach
    void load() {
        // Starting from an empty table means record counts and "newest record" depend only on what
        // the test itself adds.
        jdbcTemplate.update("DELETE FROM zw_m_vehicle_maintain");
        XzTestData.vehicle(VEHICLE, "藏A20001", "拉萨运输公司");
        XzTestData.vehicle(HIDDEN_VEHICLE, "藏A20002", "拉萨运输公司");
        XzTestData.grant(jdbcTemplate, userService, VEHICLE);
    }

    @AfterEach
    void clean() {
        XzTestData.revoke(jdbcTemplate);
        // The whole mileage hash is deleted, not just VEHICLE's field, so initMaintainCache and
        // later tests start from nothing.
        RedisHelper.delete(Arrays.asList(RedisKeyEnum.MONITOR_INFO.of(VEHICLE), RedisKeyEnum.MONITOR_INFO.of(HIDDEN_VEHICLE),
            XiZangRedisKeyEnum.MONITOR_SERVICE_MILEAGE.of()));
    }

    /**
     * Reads the body as UTF-8 so the Chinese messages and names compare correctly; assumes the
     * reply is a JSON object.
     */
    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Only vehicle, date, mileage and next date vary; driver, items, costs and type 0 are fixed
     * for every record.
     */
    private JSONObject add(String vehicleId, String date, String mileage, String nextDate) throws Exception {
        return call(post("/vehicle/maintain").param("vehicleId", vehicleId).param("driverName", "张三")
            .param("date", date).param("mileage", mileage).param("nextDate", nextDate).param("items", ITEMS)
            .param("laborCost", "100").param("extendedPrice", "550").param("type", "0"));
    }

    /**
     * Reads VEHICLE's field from the shared hash, which stores the next maintenance data as a JSON
     * string.
     */
    private JSONObject nextMaintain() {
        return JSONObject.parseObject(RedisHelper.hget(XiZangRedisKeyEnum.MONITOR_SERVICE_MILEAGE.of(), VEHICLE));
    }

    @Test
    void addEditDeleteKeepNextMaintainCache() throws Exception {
        // Inserts are out of date order on purpose: newest (2026-01-10, 15000) first, older
        // (2025-10-10, 10000) second, then a dateless record at 9000 last, so the cache must pick
        // by date, not by insert order.
        assertTrue(add(VEHICLE, "2026-01-10", "15000", "2026-04-10").getBoolean("success"));
        assertTrue(add(VEHICLE, "2025-10-10", "10000", "2026-01-10").getBoolean("success"));
        assertTrue(call(post("/vehicle/maintain").param("vehicleId", VEHICLE).param("mileage", "9000")
            .param("items", ITEMS).param("type", "0")).getBoolean("success"));
        assertEquals(15000, nextMaintain().getIntValue("nextMaintainMile"));
        assertEquals("2026-04-10", nextMaintain().getString("nextMaintainPeriod"));
        // at start the cache is filled the same way: a dateless record is never ahead of a dated one
        RedisHelper.delete(XiZangRedisKeyEnum.MONITOR_SERVICE_MILEAGE.of());
        // Rebuilding from the table after deleting the hash must give the same 15000 the add path
        // produced.
        maintainService.initMaintainCache();
        assertEquals(15000, nextMaintain().getIntValue("nextMaintainMile"));

        // Takes the id of the newest record, the one that currently drives the cache.
        String id = jdbcTemplate.queryForObject("SELECT id FROM zw_m_vehicle_maintain WHERE date = '2026-01-10'",
            String.class);
        // Editing only the mileage of the newest record must rewrite the cache to 16000 and stamp
        // the signed-in user as updater.
        assertTrue(call(post("/vehicle/maintain/edit").param("id", id).param("mileage", "16000")).getBoolean("success"));
        assertEquals(16000, nextMaintain().getIntValue("nextMaintainMile"));
        assertEquals("admin", jdbcTemplate.queryForObject(
            "SELECT update_data_username FROM zw_m_vehicle_maintain WHERE id = ?", String.class, id));

        assertTrue(call(delete("/vehicle/maintain/" + id)).getBoolean("success"));
        // With the newest record gone the cache falls back to the 2025-10-10 record's 10000, not
        // the dateless 9000; deleting the same id again must fail.
        assertEquals(10000, nextMaintain().getIntValue("nextMaintainMile"));
        assertFalse(call(delete("/vehicle/maintain/" + id)).getBoolean("success"));
    }

    @Test
    void listAndDetailShowPermittedVehiclesWithNames() throws Exception {
        add(VEHICLE, "2026-01-10", "15000", "2026-04-10");
        add(HIDDEN_VEHICLE, "2026-01-11", "15000", "2026-04-10");
        add(VEHICLE, "2025-12-01", "12000", "2026-03-01");
        // January 2026 range: the 2026-01-11 record is on the ungranted vehicle and 2025-12-01 is
        // out of range, so only the 2026-01-10 record remains.
        JSONObject page = call(get("/vehicle/maintain/list").param("startDate", "2026-01-01")
            .param("endDate", "2026-01-31").param("page", "1").param("limit", "10"));
        JSONArray records = page.getJSONArray("records");
        assertEquals(1, records.size());
        assertEquals("藏A20001", records.getJSONObject(0).getString("plateNumber"));
        assertEquals("VIN-" + VEHICLE, records.getJSONObject(0).getString("chassisNumber"));

        // No date filter: VEHICLE's two records with two ITEMS lines each give 4 detail rows, so
        // page 2 of size 3 holds just the fourth.
        JSONObject details = call(get("/vehicle/maintain/detail/list").param("page", "2").param("limit", "3"));
        assertEquals(4, details.getLongValue("totalRecords"));
        assertEquals(1, details.getJSONArray("records").size());
        assertEquals("藏A20001", details.getJSONArray("records").getJSONObject(0).getString("plateNumber"));
    }

    @Test
    void exportsListAndDetail() throws Exception {
        add(VEHICLE, "2026-01-10", "15000", "2026-04-10");
        // Row 0 is the header, so row 1 is the first exported record.
        Sheet list = sheet(get("/vehicle/maintain/export"));
        assertEquals("藏A20001", list.getRow(1).getCell(0).getStringCellValue());
        Sheet detail = sheet(get("/vehicle/maintain/detail/export"));
        assertEquals("机油", detail.getRow(1).getCell(2).getStringCellValue());
        assertEquals(400.0, detail.getRow(1).getCell(8).getNumericCellValue());
    }

    /**
     * Parses the raw response bytes as an xlsx workbook and returns its first sheet.
     */
    private Sheet sheet(MockHttpServletRequestBuilder request) throws Exception {
        byte[] body = mockMvc.perform(request.with(signedIn())).andReturn().getResponse().getContentAsByteArray();
        return new XSSFWorkbook(new ByteArrayInputStream(body)).getSheetAt(0);
    }

    @Test
    void periodShiftsLastMaintainPeriodToDate() throws Exception {
        add(VEHICLE, "2026-01-10", "15000", "2026-04-10");
        // The last record spans 2026-01-10 to 2026-04-10, 90 days; measured from the given
        // maintainDate 2026-02-01, 90 days lands on 2026-05-02 while the mileage stays 15000.
        JSONObject period = call(get("/vehicle/maintain/vehicle/maintain/period").param("monitorId", VEHICLE)
            .param("maintainDate", "2026-02-01")).getJSONObject("obj");
        assertEquals("2026-05-02", period.getString("nextMaintainPeriod"));
        assertEquals(15000.0, period.getDoubleValue("nextMaintainMileage"));
    }
}
