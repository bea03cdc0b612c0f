/*
 * Tests the province-specific 808 and 809 handlers through ProtocolServerStub, and the ADAS
 * parameter message bodies for several provinces. up808 builds an upstream device message with a
 * fixed mobile number and msgSN 7. Some tests insert database rows and seed
 * AdasDirectiveStatusOutTimeUtil with pending video inspections, then wait for 809 forwards or
 * directive rows; the last test builds the parameter bodies directly and checks their fields. As
 * in the 809 tests, only the first test waits for the connection, and the received list is cleared
 * before each test.
 */
package com.zw.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.adas.domain.define.setting.AdasAlarmParamSetting;
import com.zw.adas.domain.define.setting.AdasCommonParamSetting;
import com.zw.adas.domain.define.setting.query.AdasParamSettingForm;
import com.zw.adas.utils.AdasDirectiveStatusOutTimeUtil;
import com.zw.common.utils.ConstantUtil;
import com.zw.lkyw.domain.VideoInspectionData;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;
import com.zw.ws.entity.adas.paramSetting.GanDriverAssistance;
import com.zw.ws.entity.adas.paramSetting.NewChuanIntenseDriving;
import com.zw.ws.entity.adas.paramSetting.ShanDriverAssistance;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.ProtocolServerStub;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Province handlers (Sichuan / Xizang 808, Beijing / Xizang 809) and the ADAS parameter bodies, through ProtocolServerStub.
 */
class ProvinceHandlersTest extends BaseTest {

    /**
     * Started once and shared by every test, together with the connected flag below.
     */
    private static ProtocolServerStub stub;

    private static boolean connected;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @BeforeAll
    static void startStub() throws Exception {
        stub = new ProtocolServerStub(Integer.getInteger("protocol.server.port", 7710)).start();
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
        stub.clearReceived();
    }

    /**
     * messageType 1 marks a device message; deviceId is "dev-" plus the monitor id, and msgSN is
     * fixed at 7.
     */
    private static String up808(int msgId, String monitorId, String body) {
        return "{\"desc\":{\"messageType\":1,\"msgID\":" + msgId + ",\"deviceId\":\"dev-" + monitorId + "\",\"monitorId\":\""
            + monitorId + "\"},\"data\":{\"msgHead\":{\"msgID\":" + msgId + ",\"mobile\":\"13800000002\",\"msgSN\":7},"
            + "\"msgBody\":" + body + "}}";
    }

    @Test
    void xizang808ParamAckIsForwardedTo809() throws Exception {
        String vid = "v-xz808-test";
        try {
            // protocol_type 1603, together with the forward config row below, routes this
            // vehicle's answers to platform p-xz808-test.
            jdbcTemplate.update("INSERT INTO zw_m_809_setting (id, platform_name, ip, center_id, protocol_type) VALUES "
                + "('p-xz808-test', 'xz', '127.0.0.1', 1703, 1603)");
            jdbcTemplate.update("INSERT INTO zw_m_809_forward_config (id, monitor_id, plant_form_id) VALUES "
                + "('fc-xz808-test', ?, 'p-xz808-test')", vid);
            jdbcTemplate.update("INSERT INTO zw_m_vehicle_info (id, brand, plate_color) VALUES (?, '藏A12345', 2)", vid);
            // Alarm settings by pos: pos 1 param1 90 gives maxSpeed, pos 2 param1 and param2 give
            // 240 and 20, and pos 18 param1 gives duration 600.
            jdbcTemplate.update("INSERT INTO zw_m_alarm_setting (id, vehicle_id, name, pos, param_code, parameter_value) VALUES "
                + "('as-xz-1', ?, '超速报警', '1', 'param1', '90'), ('as-xz-2', ?, '疲劳驾驶', '2', 'param1', '240'),"
                + "('as-xz-3', ?, '疲劳驾驶', '2', 'param2', '20'), ('as-xz-4', ?, '当天累积驾驶超时', '18', 'param1', '600')",
                vid, vid, vid, vid);
            // a refused setting is not forwarded
            stub.send(up808(1, vid, "{\"msgSNACK\":3,\"answerIDACK\":33027,\"result\":1}"));
            // 33027 is 0x8103; result 0 accepts the parameter setting, while the result 1 message
            // just above refuses it.
            stub.send(up808(1, vid, "{\"msgSNACK\":3,\"answerIDACK\":33027,\"result\":0}"));
            JSONObject speed = stub.await(m -> is1600(m, 0x1603), 10000);
            JSONObject fatigue = stub.await(m -> is1600(m, 0x1604), 10000);
            assertNotNull(speed, "no 0x1603 sent to the 809 channel");
            assertNotNull(fatigue, "no 0x1604 sent to the 809 channel");
            // Exactly two 0x1600 messages arrive, the 0x1603 and the 0x1604, so the refused answer
            // forwarded nothing.
            assertEquals(2, stub.getReceived().stream().filter(m -> m.getJSONObject("desc").getIntValue("msgID") == 0x1600)
                .count());
            assertEquals("p-xz808-test", speed.getJSONObject("desc").getString("t809PlatId"));
            JSONObject speedBody = speed.getJSONObject("data").getJSONObject("msgBody");
            assertEquals("藏A12345", speedBody.getString("vehicleNo"));
            assertEquals(2, speedBody.getIntValue("vehicleColor"));
            // maxSpeed comes from the pos 1 param1 value of 90.
            assertEquals(90, speedBody.getJSONObject("data").getIntValue("maxSpeed"));
            JSONObject fatigueData = fatigue.getJSONObject("data").getJSONObject("msgBody").getJSONObject("data");
            // Fatigue data merges pos 2 (param1 240, param2 20) with pos 18 (param1 600).
            assertEquals(240, fatigueData.getIntValue("maxDriveTime"));
            assertEquals(20, fatigueData.getIntValue("minRest"));
            assertEquals(600, fatigueData.getIntValue("duration"));
        } finally {
            jdbcTemplate.update("DELETE FROM zw_m_809_setting WHERE id = 'p-xz808-test'");
            jdbcTemplate.update("DELETE FROM zw_m_809_forward_config WHERE id = 'fc-xz808-test'");
            jdbcTemplate.update("DELETE FROM zw_m_vehicle_info WHERE id = ?", vid);
            jdbcTemplate.update("DELETE FROM zw_m_alarm_setting WHERE vehicle_id = ?", vid);
        }
    }

    /**
     * Matches a 0x1600 message whose body has the given dataType.
     */
    private static boolean is1600(JSONObject m, int dataType) {
        return m.getJSONObject("desc").getIntValue("msgID") == 0x1600
            && m.getJSONObject("data").getJSONObject("msgBody").getIntValue("dataType") == dataType;
    }

    /**
     * a video-inspection command sent down and waiting for its answer, with no directive row yet
     */
    private void putVideoInspection(String vid, int msgSn) {
        // Status 4 is the pending state of the inspection; the answer test expects it to become 0
        // and the timeout test expects 1.
        VideoInspectionData data = new VideoInspectionData();
        data.setMonitorId(vid);
        data.setMsgSn(msgSn);
        data.setParameterType("videoInspection");
        data.setStatus(4);
        // Old directive rows are deleted first, so the polls below see only a row created by this
        // test.
        jdbcTemplate.update("DELETE FROM zw_m_directive WHERE monitor_object_id = ?", vid);
        // The key is the monitor id and the msgSn joined by "_", the same form the tests check and
        // remove later.
        AdasDirectiveStatusOutTimeUtil.putVideoInspection(vid + "_" + msgSn, data);
    }

    @Test
    void sichuan0001RecordsVideoInspectionAnswer() throws Exception {
        String vid = "v-sc-test";
        putVideoInspection(vid, 21);
        try {
            // 37121 is 0x9101, and msgSNACK 21 matches the key vid_21 put in just above.
            stub.send(up808(1, vid, "{\"msgSNACK\":21,\"answerIDACK\":37121,\"result\":0}"));
            List<Map<String, Object>> rows = null;
            // Polls every 100 ms for up to 10 s until a directive row appears.
            for (int i = 0; i < 100 && (rows == null || rows.isEmpty()); i++) {
                Thread.sleep(100);
                rows = jdbcTemplate.queryForList("SELECT status, swift_number FROM zw_m_directive WHERE monitor_object_id = ?",
                    vid);
            }
            assertEquals(1, rows.size(), "video inspection status not recorded");
            assertEquals(0, ((Number) rows.get(0).get("status")).intValue());
            assertEquals(21, ((Number) rows.get(0).get("swift_number")).intValue());
            // Once answered, the pending entry is removed from the util.
            assertFalse(AdasDirectiveStatusOutTimeUtil.isContainVideoInspection(vid + "_21"));
        } finally {
            AdasDirectiveStatusOutTimeUtil.removeVideoInspection(vid + "_21");
            jdbcTemplate.update("DELETE FROM zw_m_directive WHERE monitor_object_id = ?", vid);
        }
    }

    @Test
    void unansweredVideoInspectionIsMarkedTimedOutAfterAMinute() throws Exception {
        String vid = "v-sc-timeout-test";
        putVideoInspection(vid, 22);
        try {
            List<Map<String, Object>> rows = null;
            // Polls once a second for up to 75 s with no traffic sent, waiting for the timeout to
            // write a row.
            for (int i = 0; i < 75 && (rows == null || rows.isEmpty()); i++) {
                Thread.sleep(1000);
                rows = jdbcTemplate.queryForList("SELECT status FROM zw_m_directive WHERE monitor_object_id = ?", vid);
            }
            assertEquals(1, rows.size(), "no status recorded without traffic");
            // Status 1 marks the unanswered inspection as timed out.
            assertEquals(1, ((Number) rows.get(0).get("status")).intValue());
        } finally {
            AdasDirectiveStatusOutTimeUtil.removeVideoInspection(vid + "_22");
            jdbcTemplate.update("DELETE FROM zw_m_directive WHERE monitor_object_id = ?", vid);
        }
    }

    /**
     * Builds a setting with its function id and both alarm-level enables; a null enable is passed
     * through as null.
     */
    private static AdasAlarmParamSetting setting(int functionId, Integer one, Integer two) {
        AdasAlarmParamSetting s = new AdasAlarmParamSetting();
        s.setRiskFunctionId(functionId);
        s.setOneLevelAlarmEnable(one);
        s.setTwoLevelAlarmEnable(two);
        return s;
    }

    @Test
    void adasParamBodyBuiltPerProvinceAndSentDown() throws Exception {
        AdasParamSettingForm form = new AdasParamSettingForm();
        AdasCommonParamSetting common = new AdasCommonParamSetting();
        common.setAlarmJudgeSpeed(30);
        form.setCommonParamSetting(common);
        AdasAlarmParamSetting collision = setting(196401, 1, 0);
        collision.setTimeDistanceThreshold(27);
        collision.setVideoRecordingTime(5);
        AdasAlarmParamSetting laneChange = setting(196405, 0, 1);
        laneChange.setTimeDistanceThreshold(99);
        laneChange.setTimeSlotThreshold(60);
        laneChange.setFrequencyThreshold(4);
        AdasAlarmParamSetting roadSign = setting(196409, null, null);
        roadSign.setRoadSignEnable(1);
        roadSign.setRoadSignRecognition(1);
        form.setAdasAlarmParamSettings(Arrays.asList(collision, laneChange, roadSign));

        // The province-specific body is built from the form's common and per-function settings.
        GanDriverAssistance gan = new GanDriverAssistance(form);
        // Sent through the subscribe manager as a raw 0x8103 message with serial 9, for device
        // dev-adas-test.
        WebSubscribeManager.getInstance().sendMsgToAll(MsgUtil.get808Message("13800000003", 0x8103, 9, gan), 0x8103,
            "dev-adas-test");
        JSONObject sent = stub.await(0x8103, 10000);
        assertNotNull(sent, "no 0x8103 sent down");
        JSONObject body = sent.getJSONObject("data").getJSONObject("msgBody");
        // The expected mask has bits 3, 6 and 16 set, which is 8 + 64 + 65536 = 65608.
        assertEquals((1L << 6) | (1L << 3) | (1L << 16), body.getLongValue("alarmEnable"));
        assertEquals(3, body.getIntValue("eventEnable"));
        assertEquals(30, body.getIntValue("alarmJudgeSpeed"));
        assertEquals(27, body.getIntValue("vehicleCollisionTime"));
        assertEquals(5, body.getIntValue("vehicleCollisionVideoTime"));
        // laneChangeTime is 60, the lane-change time-slot threshold, and not the time-distance
        // threshold of 99.
        assertEquals(60, body.getIntValue("laneChangeTime"));
        assertEquals(4, body.getIntValue("laneChangeNum"));
        // No setting for obstacles is given, and obstacleDistance is expected as 255.
        assertEquals(255, body.getIntValue("obstacleDistance"));

        // Shaanxi: lane change takes no time-distance threshold (only the time threshold, when set)
        AdasAlarmParamSetting shanLane = setting(186405, 1, 1);
        shanLane.setTimeDistanceThreshold(99);
        form.setAdasAlarmParamSettings(Arrays.asList(shanLane));
        // Only a time-distance threshold is set for this lane change, so laneChangeTime stays 255.
        assertEquals(255, new ShanDriverAssistance(form).getLaneChangeTime().intValue());

        // Sichuan intense driving: thresholds given as text
        AdasAlarmParamSetting speedUp = new AdasAlarmParamSetting();
        // Intense-driving settings use a single alarmEnable and give their thresholds as text,
        // such as "25" and "800".
        speedUp.setRiskFunctionId(2964081);
        speedUp.setAlarmEnable(1);
        speedUp.setTimeThreshold(3);
        speedUp.setGravityAccelerationThreshold("25");
        AdasAlarmParamSetting idling = new AdasAlarmParamSetting();
        idling.setRiskFunctionId(297001);
        idling.setAlarmEnable(1);
        idling.setSpeedThreshold("");
        idling.setEngineThreshold("800");
        form.setAdasAlarmParamSettings(Arrays.asList(speedUp, idling));
        JSONObject intense = (JSONObject) JSON.toJSON(new NewChuanIntenseDriving(form));
        // 0b1001 is 9: bits 0 and 3 are set for the two enabled settings.
        assertEquals(0b1001, intense.getIntValue("alarmEnable"));
        assertEquals(25, intense.getIntValue("speedUpGravity"));
        // idlingSpeed is expected as 65535 for this speed threshold, while the engine threshold
        // text "800" becomes 800.
        assertEquals(65535, intense.getIntValue("idlingSpeed"));
        assertEquals(800, intense.getIntValue("idlingEngine"));
    }
}
