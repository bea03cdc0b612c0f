/*
 * Tests the misinformation-alarm list, which merges per-handler counts from the PaaS stub with
 * user and organisation data. load() stubs one row for the current user's id with number 3 and one
 * for an id, gone, that matches no user. The tests check the organisation lookup, the remark text,
 * the parameters forwarded to PaaS, the keyword filter on userIds and the refusal of a malformed
 * month.
 */
package com.zw.adas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.platform.basic.service.UserService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import stubs.PaasCloudStub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class MisinformationAlarmControllerTest extends BaseTest {
    private static final String PATH = "/adas/report/misinformation/alarm/list";

    @Autowired
    private UserService userService;

    private PaasCloudStub paas;

    private String adminId;

    @BeforeEach
    void load() throws Exception {
        paas = PaasCloudStub.shared();
        // Read per test as the signed-in user's uuid, and used both in the stub row and in the
        // request.
        adminId = userService.getCurrentUserUuid();
        JSONObject admin = new JSONObject();
        admin.put("dealId", adminId);
        admin.put("number", 3);
        paas.load(PATH, "list", Arrays.asList(admin, JSONObject.parseObject("{dealId:'gone',number:1}")));
    }

    @AfterEach
    void clear() {
        paas.clear();
    }

    private JSONObject list(MockHttpServletRequestBuilder request) throws Exception {
        return JSONObject.parseObject(mockMvc.perform(request.with(signedIn())).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8));
    }

    @Test
    void listNamesHandlerOrganisation() throws Exception {
        // gone matches no user, so its row keeps a null dealOrgName, as the last checks show.
        JSONArray rows = list(post("/adas/misinformation/list").param("userIds", adminId + ",gone")
            .param("month", "202401")).getJSONArray("obj");
        assertEquals(2, rows.size());
        assertEquals("中位科技", rows.getJSONObject(0).getString("dealOrgName"));
        // The remark wraps the stub row's number 3 in parentheses after the label.
        assertEquals("终端误报(3)", rows.getJSONObject(0).getString("remark"));
        assertNull(rows.getJSONObject(1).getString("dealOrgName"));
        assertEquals("202401", paas.requests(PATH).get(0).params.get("month"));
    }

    @Test
    void keywordNarrowsUsersAndBadParametersRefused() throws Exception {
        // Keyword adm keeps only the user whose name it matches.
        list(post("/adas/misinformation/list").param("userIds", adminId + ",gone").param("month", "202401")
            .param("simpleQueryParam", "adm"));
        // Only adminId reaches PaaS; gone was filtered out before the call.
        assertEquals(adminId, paas.requests(PATH).get(0).params.get("userIds"));
        // Month 2024 has four digits instead of yyyyMM, so the call fails with the parameter-error
        // message.
        JSONObject refused = list(post("/adas/misinformation/list").param("userIds", adminId).param("month", "2024"));
        assertFalse(refused.getBoolean("success"));
        assertEquals("参数错误", refused.getString("msg"));
    }
}
