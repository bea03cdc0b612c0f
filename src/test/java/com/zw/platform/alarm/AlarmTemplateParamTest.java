/*
 * Starts a protocol-server stub and waits for the platform to connect. It then sets up alarm type
 * info and an online monitor binding in Redis. A template with one terminal alarm and one video
 * alarm is saved through AlarmTemplateParamAnalysisUtils. The service is asked to send that
 * template to the monitor, and the first 0x8103 message the stub receives is broken into paramId →
 * paramValue. The test checks the speed thresholds and both alarm mask values.
 */
package com.zw.platform.alarm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.common.utils.ConstantUtil;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;
import com.zw.platform.domain.vas.alram.template.AlarmParameterItemDO;
import com.zw.platform.domain.vas.alram.template.TemplateMonitorDO;
import com.zw.platform.service.alarm.MonitorAlarmParamSendService;
import com.zw.platform.util.alarm.template.AlarmTemplateParamAnalysisUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.ProtocolServerStub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * An alarm template stored as AlarmTemplateParamAnalysisUtils writes it is what MonitorAlarmParamSendService sends down (0x8103).
 */
class AlarmTemplateParamTest extends BaseTest {

    /**
     * Monitor id used for the binding, the location and the cleanup of directive rows.
     */
    private static final String VID = "v-template-test";

    /**
     * Redis key suffix of the template hash, which the TemplateMonitorDO refers to by templateId.
     */
    private static final String TEMPLATE = "tpl-analysis-test";

    @Autowired
    private MonitorAlarmParamSendService service;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Sending the template can record directives for the monitor, so those rows are deleted here
     * along with the Redis entries.
     */
    @AfterEach
    void clean() {
        RedisHelper.delete(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("1"));
        RedisHelper.delete(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("12501"));
        RedisHelper.delete(RedisKeyEnum.ALARM_PARAM_TEMPLATE.of(TEMPLATE));
        RedisHelper.delete(RedisKeyEnum.MONITOR_INFO.of(VID));
        RedisHelper.delete(HistoryRedisKeyEnum.MONITOR_LOCATION.of(VID));
        jdbcTemplate.update("DELETE FROM zw_m_directive WHERE monitor_object_id = ?", VID);
    }

    @Test
    void storedTemplateIsSentToTheDevice() throws Exception {
        // The port comes from protocol.server.port, with 7710 by default.
        ProtocolServerStub stub = new ProtocolServerStub(Integer.getInteger("protocol.server.port", 7710)).start();
        try {
            // The platform must connect before anything is sent, or the 0x8103 would have nowhere
            // to go; the wait lasts up to 15 seconds.
            assertNotNull(stub.await(ConstantUtil.WEB_INFORM_CLIENT_ID, 15000), "platform did not connect");
            // pos 1 is a driverAlarm and pos 12501 is a videoAlarm, and both have sendFlag 1.
            RedisHelper.setString(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("1"),
                "{\"pos\":\"1\",\"name\":\"超速报警\",\"type\":\"driverAlarm\",\"sendFlag\":1}");
            RedisHelper.setString(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("12501"),
                "{\"pos\":\"12501\",\"name\":\"视频信号丢失(通道1)\",\"type\":\"videoAlarm\",\"sendFlag\":1}");
            Map<String, String> bind = new HashMap<>();
            bind.put("id", VID);
            bind.put("deviceId", "dev-template-test");
            bind.put("simCardNumber", "13900000019");
            bind.put("deviceType", "1");
            RedisHelper.addToHash(RedisKeyEnum.MONITOR_INFO.of(VID), bind);
            // A location with the current gpsTime, just as the other tests mark a monitor online.
            RedisHelper.setString(HistoryRedisKeyEnum.MONITOR_LOCATION.of(VID), "{\"data\":{\"msgBody\":{\"gpsTime\":\""
                + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + "\"}}}");

            AlarmParameterItemDO template = new AlarmParameterItemDO();
            // Terminal alarm "1" has push -1 and carries param1 80 and param2 10.
            template.getTerminalAlarmList().add(setting("1", -1, "{\"param1\":\"80\",\"param2\":\"10\"}"));
            // The video alarm is given as "125" with no parameters, while its type info sits under
            // pos 12501.
            template.getVideoAlarmList().add(setting("125", -1, null));
            // Saving through the same utility that writes real templates means the service reads
            // the template in its own stored format.
            RedisHelper.addToHash(RedisKeyEnum.ALARM_PARAM_TEMPLATE.of(TEMPLATE),
                AlarmTemplateParamAnalysisUtils.getParamSaveRedisContent(template));

            TemplateMonitorDO monitor = new TemplateMonitorDO();
            monitor.setId(8);
            monitor.setTemplateId(TEMPLATE);
            monitor.setMonitorId(VID);
            monitor.setDeviceType(0);
            // Sends the stored template to the one bound monitor.
            service.sendTemplateParamByBindInfo(Collections.singletonList(monitor));

            // Waits up to 10 seconds for the 0x8103 message the platform sends to the device.
            JSONObject sent = stub.await(0x8103, 10000);
            assertNotNull(sent, "no 0x8103 sent down");
            Map<Integer, Long> items = new HashMap<>();
            for (Object o : sent.getJSONObject("data").getJSONObject("msgBody").getJSONArray("paramItems")) {
                JSONObject item = (JSONObject) o;
                items.put(item.getInteger("paramId"), item.getLong("paramValue"));
            }
            // param1 and param2 arrive as 0x0055 = 80 and 0x0056 = 10.
            assertEquals(80L, items.get(0x0055));
            assertEquals(10L, items.get(0x0056));
            // speeding (bit 1) masked
            assertEquals(2L, items.get(0x0050));
            // video signal lost (bit 0 of the video alarm mask) masked
            assertEquals(1L, items.get(0x007A));
        } finally {
            stub.stop();
        }
    }

    /**
     * When params is null, parameterValue stays null; otherwise the JSON text is parsed into an
     * object.
     */
    private AlarmParameterSettingDTO setting(String type, Integer push, String params) {
        AlarmParameterSettingDTO setting = new AlarmParameterSettingDTO();
        setting.setAlarmSettingType(type);
        setting.setAlarmPush(push);
        setting.setParameterValue(params == null ? null : JSON.parseObject(params));
        return setting;
    }
}
