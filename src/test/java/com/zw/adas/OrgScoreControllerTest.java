/*
 * Tests the organisation score detail and export against two PaaS stub rows for one month, 202401:
 * a vehicle score row and a driver score row. Both rows carry the seeded organisation's id. The
 * detail test checks the averaged score, its level and the two tip messages built from the ratios.
 * Other tests cover a month with no scores, a blank group and the exported workbook.
 */
package com.zw.adas;

import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.service.OrganizationService;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import stubs.PaasCloudStub;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class OrgScoreControllerTest extends BaseTest {
    @Autowired
    private OrganizationService organizationService;

    private PaasCloudStub paas;

    private String orgId;

    @BeforeEach
    void load() throws Exception {
        paas = PaasCloudStub.shared();
        // Looked up by name so the stub rows and requests use the real organisation id.
        orgId = organizationService.getOrgInfoByName("中位科技").getUuid();
        // The vehicle score is 80 and the driver score is 91, so the detail averages to (80 + 91)
        // / 2 = 85.5.
        JSONObject monitor = JSONObject.parseObject("{time:202401,score:80,monitorSize:3,alarmTotal:12,"
            + "alarmRingRatio:-10.5,scoreDistributionStr:'80-90分3辆',averageTravelTime:'2小时'}");
        monitor.put("groupId", orgId);
        JSONObject driver = JSONObject.parseObject("{time:202401,score:91,totalDriver:4,badBehaviorRingRatio:0,"
            + "maxScoreRange:'90-100',dayOfDriverTime:'3小时'}");
        driver.put("groupId", orgId);
        paas.load("/adas/score/monitor/org", "object", Collections.singletonList(monitor));
        paas.load("/adas/score/driver/org", "object", Collections.singletonList(driver));
    }

    @AfterEach
    void clear() {
        paas.clear();
    }

    /**
     * Posts groupId and time as the signed-in user and returns the whole response, so callers can
     * check both obj and the failure fields.
     */
    private JSONObject detail(String groupId, String time) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(post("/adas/v/org/score/detail").with(signedIn())
            .param("groupId", groupId).param("time", time)).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    @Test
    void detailAveragesDriverAndVehicleScores() throws Exception {
        JSONObject show = detail(orgId, "202401").getJSONObject("obj");
        assertEquals(85.5, show.getDouble("score"));
        // 85.5 falls in the 良 band.
        assertEquals("良", show.getString("securityLevel"));
        assertEquals("中位科技", show.getString("orgName"));
        assertEquals(3, show.getIntValue("vehicleNum"));
        assertEquals(4, show.getIntValue("driverNum"));
        assertEquals(12, show.getLongValue("alarmNum"));
        // alarmRingRatio -10.5 becomes a fall of 10.50%, with two decimals, followed by
        // scoreDistributionStr.
        assertEquals("报警数较上月下降10.50%，得分分布：80-90分3辆", show.getString("vehicleTipMessage"));
        // badBehaviorRingRatio 0 gives the unchanged wording, and maxScoreRange fills in the score
        // band.
        assertEquals("不良驾驶行为与上月持平，多数驾驶员得分在90-100分", show.getString("driverTipMessage"));
    }

    @Test
    void detailWithoutScoresIsFullMarksAndBlankGroupRefused() throws Exception {
        // 202312 differs from the stub rows' time of 202401, and the expected result is 100 with
        // the 优 level.
        JSONObject show = detail(orgId, "202312").getJSONObject("obj");
        assertEquals(100.0, show.getDouble("score"));
        assertEquals("优", show.getString("securityLevel"));
        // A blank groupId fails with the generic system-error message rather than a parameter
        // message.
        JSONObject refused = detail("", "202401");
        assertFalse(refused.getBoolean("success"));
        assertEquals("系统响应异常，请稍后再试或联系管理员！", refused.getString("msg"));
    }

    @Test
    void exportWritesScoreRow() throws Exception {
        // Row 0 holds the headers and row 1 the organisation, with the level in column 5.
        byte[] file = mockMvc.perform(get("/adas/v/org/score/export").with(signedIn()).param("groupId", orgId)
            .param("time", "202401")).andReturn().getResponse().getContentAsByteArray();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            Row header = workbook.getSheetAt(0).getRow(0);
            Row row = workbook.getSheetAt(0).getRow(1);
            assertEquals("企业名称", header.getCell(0).getStringCellValue());
            assertEquals("中位科技", row.getCell(0).getStringCellValue());
            assertEquals("良", row.getCell(5).getStringCellValue());
        }
    }
}
