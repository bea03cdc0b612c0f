/*
 * Covers driver management through the web /forklift/driver and mobile /xcx/forklift endpoints.
 * Helpers from ForkliftTestBase create drivers, bindings and online monitors, and the tests check
 * JSON replies, exported workbooks and the driver tables directly. The cases cover identity
 * validation, listing with fingerprint and binding data, export, editing, deletion with binding
 * cleanup, binding to monitors the user may see, and the monitor, organisation and driver trees.
 */
package com.zw.forklift;

import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * 驾驶员管理(web /forklift/driver 与移动端 /xcx/forklift)
 */
class ForkliftDriverTest extends ForkliftTestBase {

    @Test
    void enrolRefusesBadIdentity() throws Exception {
        // The monitor is online, so this request differs from the accepted enrolment in
        // ForkliftDeviceTest only by its identity card number.
        forkliftOnline(MONITOR, SIM);
        mockMvc.perform(post("/xcx/forklift/driver").with(signedIn()).param("name", "张三")
            .param("identityCard", "110105194912310021").param("orgId", orgId()).param("monitorId", MONITOR))
            .andExpect(jsonPath("$.success").value(false)).andExpect(jsonPath("$.msg").value("驾驶员身份证号不正确"));
        // The refusal writes no driver row.
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_forklift_driver", Integer.class)).isZero();
    }

    @Test
    void listShowsFingerprintAndBindings() throws Exception {
        Long driverId = addDriver("张三", IDENTITY);
        bind(driverId, MONITOR, 1);
        // Fingerprint id 7 with two data bytes; the list is expected to report the id and an
        // fpData of 1, not the bytes themselves.
        jdbc.update("INSERT INTO zw_m_forklift_fingerprint VALUES (?, 7, ?)", driverId, new byte[] {1, 2});
        mockMvc.perform(get("/forklift/driver/list").with(signedIn()).param("fuzzyName", "张"))
            .andExpect(jsonPath("$.records[0].driverId").value(driverId))
            .andExpect(jsonPath("$.records[0].fpId").value(7)).andExpect(jsonPath("$.records[0].fpData").value(1))
            .andExpect(jsonPath("$.records[0].boundMonitorNum").value(1))
            .andExpect(jsonPath("$.records[0].orgName").value("中位科技"));
        // A name filter that matches nothing yields zero totalRecords rather than an error.
        mockMvc.perform(get("/forklift/driver/list").with(signedIn()).param("fuzzyName", "李"))
            .andExpect(jsonPath("$.totalRecords").value(0));
        // The mobile list's simpleQueryParam 1949 must find the driver created with IDENTITY.
        mockMvc.perform(get("/xcx/forklift/driver/list").with(signedIn()).param("simpleQueryParam", "1949"))
            .andExpect(jsonPath("$.records[0].name").value("张三"));
    }

    @Test
    void export() throws Exception {
        addDriver("张三", IDENTITY);
        // Row 0 of the export is the header, so row 1, column 0 holds the first driver's name.
        byte[] xlsx = mockMvc.perform(get("/forklift/driver/list/export").with(signedIn())).andReturn().getResponse()
            .getContentAsByteArray();
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            assertThat(book.getSheetAt(0).getRow(1).getCell(0).getStringCellValue()).isEqualTo("张三");
        }
    }

    @Test
    void editWebAndMobile() throws Exception {
        Long driverId = addDriver("张三", IDENTITY);
        // The web edit changes only the name and the mobile edit only the identity card; both
        // changes land on the same row.
        mockMvc.perform(post("/forklift/driver").with(signedIn()).param("driverId", driverId.toString())
            .param("name", "张四")).andExpect(jsonPath("$.success").value(true));
        mockMvc.perform(post("/xcx/forklift/driver/edit").with(signedIn()).param("driverId", driverId.toString())
            .param("identityCard", "110105194912310013")).andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForMap("SELECT name, identity_card FROM zw_m_forklift_driver"))
            .containsEntry("name", "张四").containsEntry("identity_card", "110105194912310013");
        // An unknown driverId is answered with 驾驶员不存在.
        mockMvc.perform(post("/forklift/driver").with(signedIn()).param("driverId", "-1").param("name", "x"))
            .andExpect(jsonPath("$.msg").value("驾驶员不存在"));
    }

    @Test
    void deleteSingleBatchAndForced() throws Exception {
        Long a = addDriver("甲", IDENTITY);
        Long b = addDriver("乙", "110105194912310013");
        Long c = addDriver("丙", "110105194912310005");
        // Only a is bound, so deleting a must also remove its binding row.
        bind(a, MONITOR, 1);
        mockMvc.perform(delete("/forklift/driver/" + a).with(signedIn())).andExpect(jsonPath("$.success").value(true));
        mockMvc.perform(delete("/xcx/forklift/driver/" + b).with(signedIn()))
            .andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForList("SELECT id FROM zw_m_forklift_driver", Long.class)).containsExactly(c);
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_forklift_driver_monitor", Integer.class)).isZero();
        // The batch includes the nonexistent id -5 and still succeeds in deleting c.
        mockMvc.perform(post("/forklift/driver/del/batch").with(signedIn()).param("driverIds", c + ",-5"))
            .andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_forklift_driver", Integer.class)).isZero();
    }

    @Test
    void bindListUnbind() throws Exception {
        forkliftOnline(MONITOR, SIM);
        grantMonitor(MONITOR);
        Long driverId = addDriver("张三", IDENTITY);
        // not-mine was never granted to the user, so only MONITOR ends up bound, as the
        // single-element result below shows.
        mockMvc.perform(post("/forklift/driver/boundMonitor").with(signedIn()).param("driverId", driverId.toString())
            .param("boundMonitorIds", MONITOR + ",not-mine")).andExpect(jsonPath("$.success").value(true));
        mockMvc.perform(get("/forklift/driver/boundMonitor").with(signedIn()).param("driverId", driverId.toString()))
            .andExpect(jsonPath("$.obj").value(hasItem(MONITOR))).andExpect(jsonPath("$.obj.length()").value(1));
        mockMvc.perform(get("/forklift/driver/boundMonitor/list").with(signedIn())
            .param("driverId", driverId.toString()))
            .andExpect(jsonPath("$.records[0].monitorName").value("叉车-" + MONITOR));
        // queryForObject requires exactly one binding row here.
        Long boundId = jdbc.queryForObject("SELECT id FROM zw_m_forklift_driver_monitor", Long.class);
        mockMvc.perform(delete("/forklift/driver/boundMonitor/" + boundId).with(signedIn()))
            .andExpect(jsonPath("$.success").value(true));
        assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_forklift_driver_monitor", Integer.class)).isZero();
    }

    @Test
    void userMonitorsOrgTreeAndDriverTree() throws Exception {
        forkliftOnline(MONITOR, SIM);
        grantMonitor(MONITOR);
        RedisHelper.addToList(RedisKeyEnum.CONFIG_SORT_LIST.of(), Collections.singletonList(MONITOR));
        Long driverId = addDriver("张三", IDENTITY);
        mockMvc.perform(get("/xcx/forklift/user/monitors").with(signedIn()))
            .andExpect(jsonPath("$.obj[?(@.id=='" + MONITOR + "')].name").value(hasItem("叉车-" + MONITOR)));
        // The organisation search for 分公司 must return the branch by its title.
        mockMvc.perform(get("/xcx/forklift/user/org").with(signedIn()).param("simpleQueryParam", "分公司"))
            .andExpect(jsonPath("$.obj[*].title").value(hasItem("中位科技分公司")));
        // searchModel 0 with value 张 must return the matching driver node, with its id as a
        // string, alongside the organisation node.
        mockMvc.perform(get("/forklift/driver/tree").with(signedIn()).param("searchModel", "0")
            .param("searchValue", "张"))
            .andExpect(jsonPath("$.obj[?(@.type=='driver')].id").value(hasItem(driverId.toString())))
            .andExpect(jsonPath("$.obj[?(@.type=='org')].title").value(hasItem("中位科技")));
    }
}
