/*
 * Drives the enterprise refuel-record endpoints through MockMvc against one test vehicle, and
 * checks the JSON replies, the zw_m_refuel_record and zw_c_log_search tables and an exported
 * workbook. clean() runs before and after each test, so rows, log entries and the cached monitor
 * entry for the vehicle never carry over between tests. The helpers send signed-in requests under
 * one URL prefix. query() pins every list, count and export to December 2026, which is why records
 * dated outside that month drop out of the totals.
 */
package com.zw.energy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.MonitorBaseDTO;
import com.zw.platform.basic.event.ConfigUnBindEvent;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 企业加油记录 /energy/refuel/record/
 */
class OrgRefuelRecordTest extends BaseTest {
    /**
     * Monitor id shared by every insert, query and cleanup statement in this class.
     */
    private static final String CAR = "energy-refuel-car";
    private static final String URL = "/energy/refuel/record/";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ApplicationEventPublisher publisher;

    @BeforeEach
    void setUp() {
        // Cleaning before the monitor is created removes anything left behind by an earlier run
        // that stopped part way.
        clean();
        EnergyConsumeCriterionTest.monitor(CAR, "渝C00001", "油罐车");
    }

    @AfterEach
    void clean() {
        jdbcTemplate.update("DELETE FROM zw_m_refuel_record WHERE monitor_id = ?", CAR);
        // Log rows are matched by plate in either the name column or the message, so the log
        // counts asserted later start from zero.
        jdbcTemplate.update("DELETE FROM zw_c_log_search WHERE monitor_name = '渝C00001' OR message LIKE '%渝C00001%'");
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(CAR));
    }

    /**
     * Sends the request as the signed-in user and parses the UTF-8 response body as JSON; a body
     * that is not JSON makes the parse fail.
     */
    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Every record added here carries a dashboard mileage of 1200, which the update check relies
     * on.
     */
    private JSONObject add(String time, String capacity) throws Exception {
        return call(post(URL + "add").param("monitorId", CAR).param("refuelingTime", time)
            .param("refuelingCapacity", capacity).param("vehicleDashboardTotalMile", "1200"));
    }

    private MockHttpServletRequestBuilder query(MockHttpServletRequestBuilder request) {
        return request.param("monitorId", CAR).param("startDate", "2026-12-01").param("endDate", "2026-12-31");
    }

    /**
     * Returns the count field of the count reply as a string, so callers compare against text such
     * as 80.5.
     */
    private String count() throws Exception {
        return call(query(post(URL + "count"))).getJSONObject("obj").getString("count");
    }

    /**
     * Only records with flag 1 are considered; queryForObject throws if no row, or more than one
     * row, matches the time.
     */
    private long idAt(String time) {
        return jdbcTemplate.queryForObject("SELECT id FROM zw_m_refuel_record WHERE monitor_id = ? AND flag = 1 "
            + "AND refueling_time = ?", Long.class, CAR, time);
    }

    @Test
    void addUpdateListCountExportAndDelete() throws Exception {
        assertTrue(add("2026-12-01 08:00:00", "50.5").getBoolean("obj"));
        assertTrue(add("2026-12-03 09:30:00", "30").getBoolean("obj"));
        // Dated 30 November, so it lies before the queried month and must be absent from the list,
        // count and export below.
        add("2026-11-30 23:00:00", "99");

        JSONObject page = call(query(post(URL + "list")).param("page", "1").param("limit", "10"));
        // Two, not three: the November record falls outside the 2026-12-01 to 2026-12-31 window.
        assertEquals(2, page.getLongValue("totalRecords"));
        JSONArray records = page.getJSONArray("records");
        // The 3 December record comes first, so the list is expected newest first.
        assertEquals("2026-12-03 09:30:00", records.getJSONObject(0).getString("refuelingTime"));
        assertEquals("渝C00001", records.getJSONObject(0).getString("monitorName"));
        assertEquals("油罐车", records.getJSONObject(0).getString("vehicleType"));
        // 50.5 + 30 = 80.5; the 99 from November is not included.
        assertEquals("80.5", count());

        long first = idAt("2026-12-01 08:00:00");
        assertTrue(call(post(URL + "update").param("id", String.valueOf(first)).param("monitorId", CAR)
            .param("refuelingTime", "2026-12-01 08:00:00").param("refuelingCapacity", "60")).getBoolean("obj"));
        // Capacity 50.5 is replaced by 60, so the total is 60 + 30 = 90.
        assertEquals("90", count());
        // The update request sent no mileage, yet the stored value must still be the 1200 given at
        // add time.
        assertEquals(1200.0, jdbcTemplate.queryForObject(
            "SELECT vehicle_dashboard_total_mile FROM zw_m_refuel_record WHERE id = ?", Double.class, first));

        byte[] xlsx = mockMvc.perform(query(get(URL + "export")).with(signedIn())).andReturn().getResponse()
            .getContentAsByteArray();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = workbook.getSheetAt(0);
            // Last row index 2 means a header row plus the two in-range records.
            assertEquals(2, sheet.getLastRowNum());
            // Row 2 holds the updated 1 December record (60), which matches the newest-first order
            // of the list; column 3 carries the capacity as text.
            assertEquals("60", sheet.getRow(2).getCell(3).getStringCellValue());
        }

        assertTrue(call(post(URL + "delete").param("id", String.valueOf(first))).getBoolean("success"));
        // Only the 3 December record remains, so the total drops to 30.
        assertEquals("30", count());
        long second = idAt("2026-12-03 09:30:00");
        assertTrue(call(post(URL + "delete/batch").param("ids", String.valueOf(second))).getBoolean("obj"));
        assertEquals("0", count());
        // The batch delete is logged once under its own module, with the plate inside the message.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zw_c_log_search "
            + "WHERE module = '批量删除车辆加油记录' AND message LIKE '%渝C00001%'", Integer.class));
        // Five single-record calls come before this check: three adds, one update and one single
        // delete.
        assertEquals(5, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zw_c_log_search "
            + "WHERE module = '企业加油记录' AND monitor_name = '渝C00001'", Integer.class));
    }

    @Test
    void addAndCountRefuseMissingFields() throws Exception {
        // A request without refuelingTime is refused with success false and a message naming that
        // field.
        JSONObject result = call(post(URL + "add").param("monitorId", CAR).param("refuelingCapacity", "10"));
        assertFalse(result.getBoolean("success"));
        assertEquals("加油时间不能为空", result.getString("msg"));
        JSONObject update = call(post(URL + "update").param("monitorId", CAR)
            .param("refuelingTime", "2026-12-01 08:00:00").param("refuelingCapacity", "10"));
        assertEquals("加油记录id不能为空", update.getString("msg"));
        // The count endpoint refuses a request without startDate even when endDate is present.
        JSONObject noDate = call(post(URL + "count").param("monitorId", CAR).param("endDate", "2026-12-31"));
        assertEquals("开始日期不能为空", noDate.getString("msg"));
    }

    @Test
    void unbindPurgesTheVehiclesRecords() throws Exception {
        add("2026-12-01 08:00:00", "50");
        // The first record is deleted before the unbind, so the final check also covers a record
        // already handled by the delete endpoint.
        call(post(URL + "delete").param("id", String.valueOf(idAt("2026-12-01 08:00:00"))));
        add("2026-12-02 08:00:00", "40");
        MonitorBaseDTO monitor = new MonitorBaseDTO();
        monitor.setId(CAR);
        // Publishing the unbind event directly, with only the id set on the monitor, is enough to
        // trigger the purge of this vehicle's records.
        publisher.publishEvent(new ConfigUnBindEvent(this, Collections.singletonList(monitor), "unbind"));
        // The count ignores flag, so zero means that no row for the vehicle remains in any state.
        assertEquals(0, jdbcTemplate.queryForObject(
            "SELECT COUNT(*) FROM zw_m_refuel_record WHERE monitor_id = ?", Integer.class, CAR));
    }
}
