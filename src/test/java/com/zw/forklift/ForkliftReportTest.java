/*
 * Checks the forklift work reports. PaasCloudStub.shared() supplies the raw rows for each report
 * path, and the tests check how the server keeps only permitted drivers and monitors, fills in
 * names from platform data, forwards dates, and writes the same rows to Excel. A monitor is
 * brought online and granted before each test, and the stub is cleared after it. The last test
 * seeds alarm type names in Redis and checks the alarm report page's view and model.
 */
package com.zw.forklift;

import com.alibaba.fastjson.JSONObject;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import stubs.PaasCloudStub;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Collections;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

/**
 * 驾驶员/车辆作业报表(行数据在 PaasCloudStub)及导出
 */
class ForkliftReportTest extends ForkliftTestBase {
    /**
     * The stub is shared beyond this class, so its loaded rows are cleared after every test.
     */
    private PaasCloudStub paas;

    @BeforeEach
    void loadPaas() throws Exception {
        paas = PaasCloudStub.shared();
        forkliftOnline(MONITOR, SIM);
        grantMonitor(MONITOR);
    }

    @AfterEach
    void clearPaas() {
        paas.clear();
    }

    /**
     * Builds a stub row from alternating key/value arguments; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static JSONObject row(Object... fields) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        return row;
    }

    /**
     * Runs the export as the signed-in user and returns row 1 of the first sheet, which is the
     * first row below the header.
     */
    private Row exportedRow(MockHttpServletRequestBuilder request) throws Exception {
        byte[] xlsx = mockMvc.perform(request.with(signedIn())).andReturn().getResponse().getContentAsByteArray();
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            return book.getSheetAt(0).getRow(1);
        }
    }

    @Test
    void driverWorkStatistic() throws Exception {
        Long driverId = addDriver("张三", IDENTITY);
        // The second row's driverId -9 was never added, so only the first row may appear in the
        // records.
        paas.load("/forklift/driver/work/statistic", "page", Arrays.asList(
            row("driverId", driverId, "workNum", 3, "workDuration", 3725), row("driverId", -9, "workNum", 1)));
        mockMvc.perform(get("/forklift/driver/work/statistic").with(signedIn()).param("driverIds", driverId.toString())
            .param("startDate", "2026-12-01").param("endDate", "2026-12-09"))
            .andExpect(jsonPath("$.records.length()").value(1))
            .andExpect(jsonPath("$.records[0].driverName").value("张三"))
            .andExpect(jsonPath("$.records[0].orgName").value("中位科技"))
            .andExpect(jsonPath("$.records[0].workNum").value(3));
        // The server forwards dates to the stub as yyyyMMdd, so 2026-12-01 becomes 20261201.
        assertThat(paas.requests("/forklift/driver/work/statistic").get(0).params)
            .containsEntry("startDate", "20261201").containsEntry("endDate", "20261209");
        Row exported = exportedRow(get("/forklift/driver/work/statistic/export").param("driverIds", driverId.toString())
            .param("startDate", "2026-12-01").param("endDate", "2026-12-09"));
        assertThat(exported.getCell(0).getStringCellValue()).isEqualTo("张三");
        assertThat(exported.getCell(1).getStringCellValue()).doesNotContain("19491231");
    }

    @Test
    void driverWorkDetail() throws Exception {
        Long driverId = addDriver("张三", IDENTITY);
        // The stub supplies monitorName 旧名, which the server must replace with the platform name
        // 叉车-MONITOR; the row has no offline time, which is shown as -.
        paas.load("/forklift/driver/work/detail", "page", Collections.singletonList(row("driverId", driverId,
            "monitorId", MONITOR, "monitorName", "旧名", "onlineTime", 1765324800, "duration", 60)));
        mockMvc.perform(get("/forklift/driver/work/detail").with(signedIn()).param("driverId", driverId.toString())
            .param("startDate", "2026-12-01").param("endDate", "2026-12-09"))
            .andExpect(jsonPath("$.records[0].monitorName").value("叉车-" + MONITOR))
            .andExpect(jsonPath("$.records[0].offlineTime").value("-"));
        assertThat(exportedRow(get("/forklift/driver/work/detail/export").param("driverId", driverId.toString())
            .param("startDate", "2026-12-01").param("endDate", "2026-12-09")).getCell(0).getStringCellValue())
            .isEqualTo("叉车-" + MONITOR);
    }

    @Test
    void vehicleWorkStatistic() throws Exception {
        // The monitor other was never granted, so its row is dropped even though it was requested.
        paas.load("/forklift/vehicle/work/statistic", "page", Arrays.asList(
            row("monitorId", MONITOR, "workNum", 2, "workDuration", 120), row("monitorId", "other", "workNum", 9)));
        mockMvc.perform(get("/forklift/vehicle/work/statistic").with(signedIn()).param("monitorIds", MONITOR + ",other")
            .param("startDate", "2026-12-01").param("endDate", "2026-12-09"))
            .andExpect(jsonPath("$.records.length()").value(1))
            .andExpect(jsonPath("$.records[0].monitorName").value("叉车-" + MONITOR))
            .andExpect(jsonPath("$.records[0].orgName").value("中位科技"));
        assertThat(exportedRow(get("/forklift/vehicle/work/statistic/export").param("monitorIds", MONITOR)
            .param("startDate", "2026-12-01").param("endDate", "2026-12-09")).getCell(0).getStringCellValue())
            .isEqualTo("叉车-" + MONITOR);
    }

    @Test
    void vehicleWorkDetail() throws Exception {
        Long driverId = addDriver("张三", IDENTITY);
        // The first row's driver exists, so the stub name 旧名 gives way to 张三; the second row's
        // driver -3 is unknown, so it keeps the stub's 李四.
        paas.load("/forklift/vehicle/work/detail", "page", Arrays.asList(
            row("monitorId", MONITOR, "driverId", driverId, "driverName", "旧名", "duration", 60),
            row("monitorId", MONITOR, "driverId", -3, "driverName", "李四", "identityCard", "110105194912310013")));
        mockMvc.perform(get("/forklift/vehicle/work/detail").with(signedIn()).param("monitorId", MONITOR)
            .param("startDate", "2026-12-01").param("endDate", "2026-12-09"))
            .andExpect(jsonPath("$.records[0].driverName").value("张三"))
            .andExpect(jsonPath("$.records[1].driverName").value("李四"));
        // For a monitor the user was not granted, the report is empty.
        mockMvc.perform(get("/forklift/vehicle/work/detail").with(signedIn()).param("monitorId", "not-mine")
            .param("startDate", "2026-12-01").param("endDate", "2026-12-09"))
            .andExpect(jsonPath("$.records.length()").value(0));
        assertThat(exportedRow(get("/forklift/vehicle/work/detail/export").param("monitorId", MONITOR)
            .param("startDate", "2026-12-01").param("endDate", "2026-12-09")).getCell(0).getStringCellValue())
            .isEqualTo("张三");
    }

    @Test
    void alarmPageShowsForkliftAlarmTypes() throws Exception {
        // Two alarm types are seeded in Redis but only type 1 is requested, so the model's type
        // text must name 紧急报警 and not 其他.
        RedisHelper.setString(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("1"), "{\"pos\":\"1\",\"name\":\"紧急报警\"}");
        RedisHelper.setString(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("99"), "{\"pos\":\"99\",\"name\":\"其他\"}");
        try {
            String type = (String) mockMvc.perform(get("/forklift/alarm/search/list").with(signedIn())
                .param("monitorId", MONITOR).param("alarmTime", "2026-12-09").param("alarmTypeArr", "1"))
                .andExpect(view().name("vas/forkliftManagement/forkliftAlarmReport/list"))
                .andExpect(model().attribute("assignIds", "fk-g1")).andExpect(model().attribute("avid", MONITOR))
                .andReturn().getModelAndView().getModel().get("type");
            assertThat(type).contains("紧急报警").doesNotContain("其他");
        } finally {
            // Runs inside finally, so both keys are removed even when an assertion fails.
            RedisHelper.delete(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("1"));
            RedisHelper.delete(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("99"));
        }
    }
}
