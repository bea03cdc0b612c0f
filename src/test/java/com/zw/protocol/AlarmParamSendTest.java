/*
 * Tests how alarm-template parameters are sent to a device and read back. The real platform
 * connects to a ProtocolServerStub on the protocol server port. Before each test the stub must
 * have received the platform's client-id message, and Redis is filled with an alarm type, a
 * template and the monitor's device binding. Each test then checks the messages the stub received,
 * the directive rows written to zw_m_directive, or the service's return values. online() switches
 * the monitor between having and lacking a fresh location in Redis. Cleanup deletes the Redis keys
 * and directive rows for the test vehicle.
 */
package com.zw.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.utils.ConstantUtil;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.systems.Directive;
import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;
import com.zw.platform.domain.vas.alram.template.AlarmParameterItemDO;
import com.zw.platform.domain.vas.alram.template.TemplateMonitorDO;
import com.zw.platform.repository.modules.ParameterDao;
import com.zw.platform.service.alarm.MonitorAlarmParamSendService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.ProtocolServerStub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Alarm-template parameters sent to the device (0x8103) and read back (0x8106 / 0x0104), through ProtocolServerStub.
 */
class AlarmParamSendTest extends BaseTest {

    /**
     * Monitor id used as the Redis binding key, the directive row owner and the argument of the
     * service calls.
     */
    private static final String VID = "v-param-test";

    private static ProtocolServerStub stub;

    @Autowired
    private MonitorAlarmParamSendService service;

    @Autowired
    private ParameterDao parameterDao;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeAll
    static void startStub() throws Exception {
        // The port comes from the system property protocol.server.port, or 7710 if it is not set.
        stub = new ProtocolServerStub(Integer.getInteger("protocol.server.port", 7710)).start();
    }

    @AfterAll
    static void stopStub() throws Exception {
        stub.stop();
    }

    @BeforeEach
    void data() throws Exception {
        // Waits up to 15 s for the platform's client-id message; this fails if the platform never
        // connects to the stub.
        assertNotNull(stub.await(ConstantUtil.WEB_INFORM_CLIENT_ID, 15000), "platform did not connect");
        // Alarm type 1 is configured as a driverAlarm with sendFlag 1; the first test's template
        // entry is keyed by this same "1".
        RedisHelper.setString(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("1"),
            "{\"pos\":\"1\",\"name\":\"超速报警\",\"type\":\"driverAlarm\",\"sendFlag\":1}");
        Map<String, String> template = new HashMap<>();
        // pushType "-1" is what the first test later expects to see as bit 1 of parameter 0x0050.
        template.put("1", "{\"pushType\":\"-1\",\"param1\":\"80\",\"param2\":\"10\"}");
        RedisHelper.addToHash(RedisKeyEnum.ALARM_PARAM_TEMPLATE.of("tpl-test"), template);
        Map<String, String> bind = new HashMap<>();
        bind.put("id", VID);
        bind.put("deviceId", "dev-param-test");
        bind.put("simCardNumber", "13900000009");
        bind.put("deviceType", "1");
        // The device id and SIM number stored here reappear in the sent message as desc.deviceId
        // and msgHead.mobile.
        RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(VID), bind);
        // Every test starts with the monitor online; the offline cases switch it off themselves.
        online(true);
    }

    @AfterEach
    void clean() {
        RedisHelper.delete(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("1"));
        RedisHelper.delete(RedisKeyEnum.ALARM_PARAM_TEMPLATE.of("tpl-test"));
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(VID));
        RedisHelper.delete(HistoryRedisKeyEnum.MONITOR_LOCATION.of(VID));
        jdbcTemplate.update("DELETE FROM zw_m_directive WHERE monitor_object_id = ?", VID);
    }

    /**
     * Online means a location record with the current time as gpsTime in yyMMddHHmmss form;
     * offline means the record is absent. offlineDeviceIsNotQueried shows that the absent record
     * makes the service refuse.
     */
    private void online(boolean online) {
        if (online) {
            String gpsTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"));
            RedisHelper.setString(HistoryRedisKeyEnum.MONITOR_LOCATION.of(VID),
                "{\"data\":{\"msgBody\":{\"gpsTime\":\"" + gpsTime + "\"}}}");
        } else {
            RedisHelper.delete(HistoryRedisKeyEnum.MONITOR_LOCATION.of(VID));
        }
    }

    private JSONObject awaitParameterSetting(int paramId) throws InterruptedException {
        // paramId is appended in decimal, so awaitParameterSetting(0x0055) looks for the text
        // "paramId":85, and the trailing comma keeps 85 from matching a longer number such as 850.
        return stub.await(m -> m.getJSONObject("desc").getIntValue("msgID") == 0x8103
            && String.valueOf(m.get("data")).contains("\"paramId\":" + paramId + ","), 10000);
    }

    @Test
    void templateParametersGoDownAsParameterSettingAndOfflineDeviceIsMarked() throws Exception {
        TemplateMonitorDO bind = new TemplateMonitorDO();
        bind.setId(7);
        bind.setTemplateId("tpl-test");
        bind.setMonitorId(VID);
        // The binding's deviceType is 0, although the Redis binding stores "1".
        bind.setDeviceType(0);

        // The returned map is keyed by the binding id (7 here) and holds the id of the directive
        // created for the send.
        Map<Integer, String> directives = service.sendTemplateParamByBindInfo(Collections.singletonList(bind));

        JSONObject sent = awaitParameterSetting(0x0055);
        assertNotNull(sent, "no 0x8103 sent down");
        assertEquals("dev-param-test", sent.getJSONObject("desc").getString("deviceId"));
        JSONObject data = sent.getJSONObject("data");
        assertEquals("13900000009", data.getJSONObject("msgHead").getString("mobile"));
        Map<Integer, Long> items = new HashMap<>();
        for (Object o : data.getJSONObject("msgBody").getJSONArray("paramItems")) {
            JSONObject item = (JSONObject) o;
            items.put(item.getInteger("paramId"), item.getLong("paramValue"));
        }
        // The template's param1 "80" and param2 "10" are sent as the numeric values of parameters
        // 0x0055 and 0x0056.
        assertEquals(80L, items.get(0x0055));
        assertEquals(10L, items.get(0x0056));
        // speeding (bit 1) pushed as -1: masked
        assertEquals(2L, items.get(0x0050));

        String directiveId = directives.get(7);
        assertNotNull(directiveId);
        List<Directive> rows = parameterDao.findDirectiveByMoIdAndType(Collections.singletonList(VID), "6");
        // The test expects status 4 for a directive sent to an online device.
        assertEquals(4, rows.get(0).getStatus());

        online(false);
        bind.setDirectiveId(directiveId);
        // The second send reuses the directive id and goes out while the device is offline, so the
        // returned map is empty.
        assertTrue(service.sendTemplateParamByBindInfo(Collections.singletonList(bind)).isEmpty());
        rows = parameterDao.findDirectiveByMoIdAndType(Collections.singletonList(VID), "6");
        // Still one row: the existing directive was updated, not duplicated.
        assertEquals(1, rows.size());
        // The test expects status 5 once the device is found offline.
        assertEquals(5, rows.get(0).getStatus());
    }

    @Test
    void templateOfVideoAlarmParametersOnlyIsSentDown() throws Exception {
        // Alarm type 130 is a videoAlarm; it is the only alarm in this template.
        RedisHelper.setString(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("130"),
            "{\"pos\":\"130\",\"name\":\"异常驾驶行为\",\"type\":\"videoAlarm\",\"sendFlag\":1}");
        RedisHelper.addToHash(RedisKeyEnum.ALARM_PARAM_TEMPLATE.of("tpl-video"),
            Collections.singletonMap("130", "{\"pushType\":\"0\",\"param1\":\"60\"}"));
        try {
            TemplateMonitorDO bind = new TemplateMonitorDO();
            bind.setId(8);
            bind.setTemplateId("tpl-video");
            bind.setMonitorId(VID);
            bind.setDeviceType(0);
            service.sendTemplateParamByBindInfo(Collections.singletonList(bind));

            // A template holding only this video alarm must still produce a 0x8103 message
            // carrying parameter 0x007B.
            assertNotNull(awaitParameterSetting(0x007B), "no 0x8103 with the image analysis parameters sent down");
        } finally {
            RedisHelper.delete(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("130"));
            RedisHelper.delete(RedisKeyEnum.ALARM_PARAM_TEMPLATE.of("tpl-video"));
        }
    }

    @Test
    void deviceParametersAreQueriedAndTheAnswerFillsTheTemplate() throws Exception {
        // The result object is a JSON string whose msgId is checked below against the serial
        // number of the 0x8106 message sent.
        JsonResultBean result = service.getAlarmParamBySend8106(VID);
        assertTrue(result.isSuccess());
        JSONObject query = stub.await(0x8106, 10000);
        assertNotNull(query, "no 0x8106 sent down");
        JSONObject body = query.getJSONObject("data").getJSONObject("msgBody");
        // The query asks the device for parameter 0x0055 (85), among others.
        assertTrue(body.getJSONArray("paramIds").contains(0x0055));
        assertEquals(JSON.parseObject((String) result.getObj()).getString("msgId"),
            query.getJSONObject("data").getJSONObject("msgHead").getString("msgSN"));

        AlarmParameterItemDO template = new AlarmParameterItemDO();
        AlarmParameterSettingDTO speeding = new AlarmParameterSettingDTO();
        speeding.setAlarmSettingType("1");
        AlarmParameterSettingDTO fatigue = new AlarmParameterSettingDTO();
        fatigue.setAlarmSettingType("2");
        template.getTerminalAlarmList().add(speeding);
        template.getTerminalAlarmList().add(fatigue);
        // The ids are decimal: 85, 86, 87 and 80 are 0x55, 0x56, 0x57 and 0x50, the parameters
        // checked in the first test.
        JSONArray answer = JSON.parseArray("[{\"id\":85,\"value\":90},{\"id\":86,\"value\":15},{\"id\":87,\"value\":14400},"
            + "{\"id\":80,\"value\":2}]");
        // Fills the template's terminal alarm settings in place from the answer, matching each
        // setting by its alarmSettingType.
        service.assembleTemplateParamBy0104(answer, template, "1");
        assertEquals("90", speeding.getParameterValue().getString("param1"));
        assertEquals("15", speeding.getParameterValue().getString("param2"));
        // The value 2 for id 80 has only bit 1 set, so the speeding alarm (type "1") is read back
        // with push -1.
        assertEquals(-1, speeding.getAlarmPush());
        assertEquals("14400", fatigue.getParameterValue().getString("param1"));
        // Bit 2 is clear in that same value, so the fatigue alarm's push stays null.
        assertEquals(null, fatigue.getAlarmPush());

        // a second read updates the same directive row
        assertTrue(service.getAlarmParamBySend8106(VID).isSuccess());
        // Two queries for the same monitor leave exactly one directive row.
        assertEquals(1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM zw_m_directive WHERE monitor_object_id = ?",
            Integer.class, VID));
    }

    @Test
    void offlineDeviceIsNotQueried() throws Exception {
        // The location record is removed, so the service reports the monitor offline before it
        // sends anything.
        online(false);
        JsonResultBean result = service.getAlarmParamBySend8106(VID);
        assertFalse(result.isSuccess());
        assertEquals("终端离线", result.getMsg());
        // Waits one second, then checks that no 0x8106 message reached the stub.
        Thread.sleep(1000);
        assertTrue(stub.getReceived().stream().noneMatch(m -> m.getJSONObject("desc").getIntValue("msgID") == 0x8106));
    }
}
