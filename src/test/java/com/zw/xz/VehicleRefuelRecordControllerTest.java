/*
 * Tests the refuel record endpoints: adding with checks that the vehicle and driver exist, listing
 * with the plate, organisation and driver name filled in, editing onto another vehicle, deleting,
 * filtering by vehicle and date, summing volume, and xlsx export. Before each test the table is
 * emptied, two vehicles under different organisations are set up, a driver name is put in the
 * PROFESSIONAL_INFO hash, and both vehicles are granted. The grant and those Redis keys are
 * removed after each test.
 */
package com.zw.xz;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.UserService;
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
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class VehicleRefuelRecordControllerTest extends BaseTest {
    private static final String VEHICLE = "xz-refuel-v1";

    private static final String OTHER_VEHICLE = "xz-refuel-v2";

    /**
     * Exists only as a PROFESSIONAL_INFO hash with a name, which is where the list's driverName is
     * expected to come from.
     */
    private static final String DRIVER = "xz-refuel-d1";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private UserService userService;

    @BeforeEach
    void load() {
        jdbcTemplate.update("DELETE FROM zw_m_vehicle_refuel_record");
        XzTestData.vehicle(VEHICLE, "藏A30001", "拉萨运输公司");
        XzTestData.vehicle(OTHER_VEHICLE, "藏A30002", "日喀则运输公司");
        RedisHelper.addToHash(RedisKeyEnum.PROFESSIONAL_INFO.of(DRIVER), Collections.singletonMap("name", "李四"));
        // Both vehicles are granted so the unfiltered list shows records for either one.
        XzTestData.grant(jdbcTemplate, userService, VEHICLE, OTHER_VEHICLE);
    }

    @AfterEach
    void clean() {
        XzTestData.revoke(jdbcTemplate);
        RedisHelper.delete(Arrays.asList(RedisKeyEnum.MONITOR_INFO.of(VEHICLE), RedisKeyEnum.MONITOR_INFO.of(OTHER_VEHICLE),
            RedisKeyEnum.PROFESSIONAL_INFO.of(DRIVER)));
    }

    private JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Mileage and site are fixed; the tests vary only vehicle, driver, time and volume.
     */
    private JSONObject add(String vehicleId, String driverId, String time, String volume) throws Exception {
        return call(post("/vehicle/refuel/record").param("vehicleId", vehicleId).param("driverId", driverId)
            .param("time", time).param("volume", volume).param("mileage", "1234").param("site", "拉萨北加油站"));
    }

    @Test
    void addRefusesUnknownVehicleOrDriverAndKeepsNames() throws Exception {
        // With a valid driver, an unknown vehicle id is refused with its own message; the next
        // call flips it, with a valid vehicle and an unknown driver.
        JSONObject noVehicle = add("xz-refuel-none", DRIVER, "2026-01-10 10:00:00", "50");
        assertFalse(noVehicle.getBoolean("success"));
        assertEquals("车辆不存在", noVehicle.getString("msg"));
        assertEquals("驾驶员不存在", add(VEHICLE, "xz-refuel-nobody", "2026-01-10 10:00:00", "50").getString("msg"));

        assertTrue(add(VEHICLE, DRIVER, "2026-01-10 10:00:00", "50").getBoolean("success"));
        // The only record; its time comes back in the same yyyy-MM-dd HH:mm:ss form it was sent
        // in.
        JSONObject record = call(get("/vehicle/refuel/record/list")).getJSONArray("records").getJSONObject(0);
        assertEquals("藏A30001", record.getString("plateNumber"));
        assertEquals("拉萨运输公司", record.getString("orgName"));
        assertEquals("李四", record.getString("driverName"));
        assertEquals("2026-01-10 10:00:00", record.getString("time"));
    }

    @Test
    void editMovesRecordToOtherVehicleAndDeleteRemovesIt() throws Exception {
        add(VEHICLE, DRIVER, "2026-01-10 10:00:00", "50");
        String id = jdbcTemplate.queryForObject("SELECT id FROM zw_m_vehicle_refuel_record", String.class);
        // The edit sends no driverId, yet the driver name stays 李四 while plate and organisation
        // follow the new vehicle.
        assertTrue(call(post("/vehicle/refuel/record/edit").param("id", id).param("vehicleId", OTHER_VEHICLE)
            .param("time", "2026-01-11 08:00:00").param("volume", "60")).getBoolean("success"));
        JSONObject record = call(get("/vehicle/refuel/record/list")).getJSONArray("records").getJSONObject(0);
        assertEquals("藏A30002", record.getString("plateNumber"));
        assertEquals("日喀则运输公司", record.getString("orgName"));
        assertEquals("李四", record.getString("driverName"));
        assertEquals("2026-01-11 08:00:00", record.getString("time"));
        // An unknown record id is refused with its own message rather than creating a record.
        assertEquals("加油记录不存在", call(post("/vehicle/refuel/record/edit").param("id", "xz-none")
            .param("vehicleId", VEHICLE)).getString("msg"));

        assertTrue(call(delete("/vehicle/refuel/record/" + id)).getBoolean("success"));
        assertEquals(0, call(get("/vehicle/refuel/record/list")).getJSONArray("records").size());
    }

    @Test
    void listAndCountFilterByVehicleAndDate() throws Exception {
        add(VEHICLE, DRIVER, "2026-01-10 10:00:00", "50.5");
        add(VEHICLE, DRIVER, "2026-02-10 10:00:00", "30");
        add(OTHER_VEHICLE, DRIVER, "2026-01-12 10:00:00", "20");
        // Vehicle plus January filter leaves only the 2026-01-10 record; the unfiltered list
        // returns all three.
        JSONArray january = call(get("/vehicle/refuel/record/list").param("vehicleIds", VEHICLE)
            .param("startDate", "2026-01-01").param("endDate", "2026-01-31")).getJSONArray("records");
        assertEquals(1, january.size());
        assertEquals(3, call(get("/vehicle/refuel/record/list")).getJSONArray("records").size());

        // January across both vehicles sums 50.5 + 20 = 70.5, leaving out February's 30; with no
        // parameters the expected total is "0" rather than the 100.5 sum of all records.
        assertEquals("70.5", call(get("/vehicle/refuel/record/count").param("vehicleIds", VEHICLE + "," + OTHER_VEHICLE)
            .param("startDate", "2026-01-01").param("endDate", "2026-01-31")).getJSONObject("obj")
            .getString("totalVolume"));
        assertEquals("0", call(get("/vehicle/refuel/record/count")).getJSONObject("obj").getString("totalVolume"));
    }

    @Test
    void exportWritesRecords() throws Exception {
        add(VEHICLE, DRIVER, "2026-01-10 10:00:00", "50");
        byte[] body = mockMvc.perform(get("/vehicle/refuel/record/export").with(signedIn())).andReturn().getResponse()
            .getContentAsByteArray();
        // Row 1 is the first record under the header; the volume is written as a number in the
        // fifth column.
        Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(body)).getSheetAt(0);
        assertEquals("藏A30001", sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals(50.0, sheet.getRow(1).getCell(4).getNumericCellValue());
    }
}
