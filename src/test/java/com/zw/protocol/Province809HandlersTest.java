/*
 * Tests the platform's handling of messages that superior platforms send over the 809 channel,
 * with ProtocolServerStub as the channel. up809 builds an upstream message whose head carries
 * msgSn 55, so replies can be matched by sourceMsgSn 55. Tests insert the 809 platform setting
 * rows, Redis bindings, Elasticsearch documents, PaaS rows or waybill rows they need, and remove
 * them in finally blocks. The stub's received list is cleared before each test, so a wait can only
 * match messages caused by that test.
 */
package com.zw.protocol;

import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.common.utils.ConstantUtil;
import com.zw.adas.utils.elasticsearch.AdasElasticSearchUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.util.report.PaasCloudHBaseAccessEnum;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.ElasticsearchStub;
import stubs.PaasCloudStub;
import stubs.ProtocolServerStub;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Superior-platform (809) messages of the Xizang and Beijing handlers, through ProtocolServerStub.
 */
class Province809HandlersTest extends BaseTest {

    private static ProtocolServerStub stub;

    /**
     * Static, so only the first test waits for the platform's connection; later tests reuse the
     * same link.
     */
    private static boolean connected;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private OrganizationService organizationService;

    @BeforeAll
    static void startStub() throws Exception {
        stub = new ProtocolServerStub(Integer.getInteger("protocol.server.port", 7710)).start();
        // Reset when the class starts, because a value left over from earlier in the same JVM
        // would skip the connection wait.
        connected = false;
    }

    @AfterAll
    static void stopStub() throws Exception {
        stub.stop();
    }

    @BeforeEach
    void connected() throws Exception {
        if (!connected) {
            assertNotNull(stub.await(ConstantUtil.WEB_INFORM_CLIENT_ID, 15000), "platform did not connect");
            connected = true;
        }
        // Drops messages from earlier tests, so awaits and counts see only what this test causes.
        stub.clearReceived();
    }

    /**
     * messageType 2 marks the message as 809 traffic; msgGNSSCenterId 1703 and serverIp are fixed,
     * while the platform id and protocolType vary per call.
     */
    static String up809(int msgId, String platId, int protocolType, String body) {
        return "{\"desc\":{\"messageType\":2,\"msgID\":" + msgId + ",\"t809PlatId\":\"" + platId + "\"},\"data\":{\"msgHead\":"
            + "{\"msgSn\":55,\"msgID\":" + msgId + ",\"msgGNSSCenterId\":1703,\"serverIp\":\"127.0.0.1\",\"protocolType\":"
            + protocolType + "},\"msgBody\":" + body + "}}";
    }

    /**
     * Stores a monitor's plate text and plate color under the monitor's Redis key, which the
     * handlers use to resolve a vehicle.
     */
    private static void bind(String id, String brand, int plateColor) {
        Map<String, String> bind = new HashMap<>();
        bind.put("id", id);
        bind.put("name", brand);
        bind.put("plateColor", String.valueOf(plateColor));
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(id), bind);
    }

    @Test
    void beijing809FileRequestIsAnsweredWithTheFileUrl() throws Exception {
        PaasCloudStub paas = PaasCloudStub.shared();
        ElasticsearchStub es = ElasticsearchStub.shared();
        try {
            jdbcTemplate.update("INSERT INTO zw_m_809_setting (id, platform_name, ip, center_id, protocol_type) VALUES "
                + "('p-bj809-test', '北京监管平台', '10.0.0.9', 9601, 96)");
            // the platform knows the vehicle as "京A00001-蓝": found on the second try
            bind("v-bj809-test", "京A00001-蓝", 1);
            // The risk event links the plate to attachment att-bj-1, and the media document links
            // that event to media id m-bj-1.
            es.put(AdasElasticSearchUtil.RISK_EVENT_INDEX, "re-bj-1",
                JSONObject.parseObject("{id:'re-bj-1',brand:'京A00001',attach_id:'att-bj-1'}"));
            es.put(AdasElasticSearchUtil.ADAS_MEDIA, "m-bj-1", JSONObject.parseObject("{id:'m-bj-1',risk_event_id:'re-bj-1'}"));
            // The PaaS media list maps m-bj-1 to the relative path that ends up in fileUrl.
            paas.load(PaasCloudHBaseAccessEnum.LIST_RISK_MEDIA.getPath(), "list",
                Arrays.asList(JSONObject.parseObject("{mediaId:'m-bj-1',mediaUrl:'group1/M00/00/01/bj.mp4'}")));

            // dataType 40705 is 0x9F01; fileId names the attachment put into Elasticsearch above.
            stub.send(up809(0x9F00, "p-bj809-test", 96, "{\"dataType\":40705,\"vehicleNo\":\"京A00001\",\"vehicleColor\":1,"
                + "\"data\":{\"fileId\":\"att-bj-1\"}}"));
            JSONObject answer = stub.await(0x1F00, 10000);
            assertNotNull(answer, "no 0x1F00 written to the 809 channel");
            assertEquals("p-bj809-test", answer.getJSONObject("desc").getString("t809PlatId"));
            assertEquals("10.0.0.9", answer.getJSONObject("data").getJSONObject("msgHead").getString("serverIp"));
            JSONObject body = answer.getJSONObject("data").getJSONObject("msgBody");
            assertEquals(0x1F01, body.getIntValue("dataType"));
            // The request's msgSn 55 is returned as sourceMsgSn.
            assertEquals(55, body.getIntValue("sourceMsgSn"));
            JSONObject ack = body.getJSONObject("data");
            assertEquals(0, ack.getIntValue("serverStatus"));
            assertEquals("http://127.0.0.1:8888/group1/M00/00/01/bj.mp4", ack.getString("fileUrl"));
            // urlLength equals the character count of fileUrl.
            assertEquals(ack.getString("fileUrl").length(), ack.getIntValue("urlLength"));

            // unknown vehicle: status 3
            stub.clearReceived();
            // This plate has no binding in Redis, so the handler cannot find the vehicle.
            stub.send(up809(0x9F00, "p-bj809-test", 96, "{\"dataType\":40705,\"vehicleNo\":\"京A99999\",\"vehicleColor\":2,"
                + "\"data\":{\"fileId\":\"att-bj-1\"}}"));
            answer = stub.await(0x1F00, 10000);
            assertNotNull(answer);
            assertEquals(3, answer.getJSONObject("data").getJSONObject("msgBody").getJSONObject("data")
                .getIntValue("serverStatus"));
        } finally {
            jdbcTemplate.update("DELETE FROM zw_m_809_setting WHERE id = 'p-bj809-test'");
            RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of("v-bj809-test"));
            es.drop(AdasElasticSearchUtil.RISK_EVENT_INDEX);
            es.drop(AdasElasticSearchUtil.ADAS_MEDIA);
            paas.clear();
        }
    }

    @Test
    void xizang809WaybillRequestIsAnsweredOn809Channel() throws Exception {
        try {
            // This plate is stored without a color suffix and with color 2, matching the
            // vehicleColor in the request.
            bind("v-xz809-test", "藏B00001", 2);
            // The waybill row ties the vehicle to platform p-xz809-test and gives the waybill
            // number the reply must contain.
            jdbcTemplate.update("INSERT INTO zw_m_dangerous_goods_waybill (id, vehicle_id, forward_platform_id, waybill_number,"
                + " goods_name, start_address, end_address, report_flag, create_data_time) VALUES ('wb-xz809-test',"
                + " 'v-xz809-test', 'p-xz809-test', 'WB-001', '汽油', '拉萨', '日喀则', 0, NOW())");
            // dataType 37387 is 0x920B; the reply is expected as 0x1200 with dataType 0x120B.
            stub.send(up809(0x9200, "p-xz809-test", 1703,
                "{\"dataType\":37387,\"vehicleNo\":\"藏B00001\",\"vehicleColor\":2}"));
            JSONObject answer = stub.await(0x1200, 10000);
            assertNotNull(answer, "no 0x1200 written to the 809 channel");
            assertEquals("p-xz809-test", answer.getJSONObject("desc").getString("t809PlatId"));
            JSONObject body = answer.getJSONObject("data").getJSONObject("msgBody");
            assertEquals(0x120B, body.getIntValue("dataType"));
            assertEquals(55, body.getIntValue("sourceMsgSn"));
            assertEquals("藏B00001", body.getString("vehicleNo"));
            // The waybill details are sent as text in ewaybillInfo, which must contain the waybill
            // number WB-001.
            assertTrue(body.getJSONObject("data").getString("ewaybillInfo").contains("WB-001"));
        } finally {
            RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of("v-xz809-test"));
            jdbcTemplate.update("DELETE FROM zw_m_dangerous_goods_waybill WHERE id = 'wb-xz809-test'");
        }
    }

    @Test
    void xizang809CheckpointAndAlarmResultAreKeptForTheEnterprise() throws Exception {
        String orgName = "中位科技";
        // Looks up the organization's uuid, which the stored rows must carry as group_id.
        String uuid = organizationService.getOrgInfoByName(orgName).getUuid();
        try {
            jdbcTemplate.update("INSERT INTO zw_m_809_setting (id, platform_name, ip, center_id, protocol_type) VALUES "
                + "('p-xz809-test', '西藏监管平台', '127.0.0.1', 1703, 1703)");
            // dataType 37637 (0x9305) is expected to be stored with type 2.
            stub.send(up809(0x9300, "p-xz809-test", 1703,
                "{\"dataType\":37637,\"vehicleNo\":\"藏B00001\",\"data\":{\"enterprise\":\"" + orgName + "\"}}"));
            // dataType 37638 (0x9306) is expected to be stored with type 3; deadTime is given in
            // epoch seconds.
            stub.send(up809(0x9300, "p-xz809-test", 1703,
                "{\"dataType\":37638,\"data\":{\"enterprise\":\"" + orgName + "\",\"deadTime\":4102444800}}"));
            // an unknown enterprise is dropped
            stub.send(up809(0x9300, "p-xz809-test", 1703, "{\"dataType\":37638,\"data\":{\"enterprise\":\"无此企业\"}}"));
            List<Map<String, Object>> rows = null;
            // Polls every 100 ms for up to 10 s until both rows exist.
            for (int i = 0; i < 100 && (rows == null || rows.size() < 2); i++) {
                Thread.sleep(100);
                rows = jdbcTemplate.queryForList("SELECT id, group_id, type, msg, expire_time FROM zw_m_super_platform_msg"
                    + " WHERE platform_id = 'p-xz809-test' ORDER BY type");
            }
            // The extra 300 ms gives the third message time to be handled, so a row wrongly stored
            // for it would show up in the count of 2.
            Thread.sleep(300);
            rows = jdbcTemplate.queryForList("SELECT id, group_id, type, msg, expire_time FROM zw_m_super_platform_msg"
                + " WHERE platform_id = 'p-xz809-test' ORDER BY type");
            assertEquals(2, rows.size());
            Map<String, Object> checkpoint = rows.get(0);
            // ORDER BY type puts the type 2 row first.
            assertEquals(2, ((Number) checkpoint.get("type")).intValue());
            assertEquals(uuid, checkpoint.get("group_id"));
            JSONObject saved = JSONObject.parseObject((String) checkpoint.get("msg"));
            // The stored message's handleId equals the id of its own row.
            assertEquals(checkpoint.get("id"), saved.getJSONObject("data").getJSONObject("msgHead").getString("handleId"));
            // platformName comes from the platform setting row inserted above.
            assertEquals("西藏监管平台",
                saved.getJSONObject("data").getJSONObject("msgBody").getJSONObject("data").getString("platformName"));
            Map<String, Object> alarmResult = rows.get(1);
            assertEquals(3, ((Number) alarmResult.get("type")).intValue());
            // deadTime 4102444800 s is stored as 4102444800000 ms, which is 1000 times the seconds
            // value.
            assertEquals(4102444800000L, ((java.util.Date) alarmResult.get("expire_time")).getTime());
        } finally {
            jdbcTemplate.update("DELETE FROM zw_m_809_setting WHERE id = 'p-xz809-test'");
            jdbcTemplate.update("DELETE FROM zw_m_super_platform_msg WHERE platform_id = 'p-xz809-test'");
        }
    }
}
