/*
 * Exercises the forklift fingerprint flow end to end. HTTP requests make the server send 0x8900
 * pass-through commands to ProtocolServerStub, and the tests act as the device by sending 0x0900,
 * 0x0001 and 0x0F01 messages back through the same stub. Results are read from the database, from
 * the commands the stub received, and from STOMP pushes that Capture records into PUSHED. online()
 * runs before each test; it needs the stub started by startStub() and connected, and it clears
 * both the stub's received list and PUSHED so each test sees only its own traffic. Asynchronous
 * effects are polled with eventually() or stub.await() rather than checked once.
 */
package com.zw.forklift;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.AbstractSubscribableChannel;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageBuilder;
import stubs.ProtocolServerStub;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/**
 * 终端指纹: 0x8900 经 ProtocolServerStub 下发, 0x0900/0x0001/0x0F01 由桩上发, 推送到订阅的 STOMP 会话
 */
class ForkliftDeviceTest extends ForkliftTestBase {
    /**
     * One stub instance serves all tests in the class; it is started once in startStub() and
     * stopped once in stopStub().
     */
    static ProtocolServerStub stub;

    /** 推送到 /user/{session}/topic/fingerprint/... 的消息: 目的地 -> 内容 */
    static final List<String[]> PUSHED = new CopyOnWriteArrayList<>();

    /**
     * Inbound channel that stomp() uses to inject client SEND frames as if a WebSocket session had
     * sent them.
     */
    @Autowired
    @Qualifier("clientInboundChannel")
    private MessageChannel clientInboundChannel;

    /**
     * Broker channel on which Capture watches the server's outgoing pushes.
     */
    @Autowired
    @Qualifier("brokerChannel")
    private AbstractSubscribableChannel brokerChannel;

    @BeforeAll
    static void startStub() throws Exception {
        // The port comes from the protocol.server.port system property and defaults to 7710.
        stub = new ProtocolServerStub(Integer.getInteger("protocol.server.port", 7710)).start();
    }

    @AfterAll
    static void stopStub() throws Exception {
        stub.stop();
    }

    @BeforeEach
    void online() throws Exception {
        // The broker channel outlives a single test, so Capture is added only when absent; adding
        // it every time would record each push more than once.
        if (brokerChannel.getInterceptors().stream().noneMatch(i -> i instanceof Capture)) {
            brokerChannel.addInterceptor(new Capture());
        }
        // Waits up to 150 × 100 ms = 15 s for the server to connect to the stub; the loop ends
        // early once a client is seen and does not fail if none arrives.
        for (int i = 0; i < 150 && stub.getClientCount() == 0; i++) {
            Thread.sleep(100);
        }
        forkliftOnline(MONITOR, SIM);
        // Cleared after forkliftOnline, so traffic caused by setup cannot satisfy a later await or
        // push check.
        stub.clearReceived();
        PUSHED.clear();
    }

    /**
     * Records, without changing or blocking it, every byte-array message bound for a fingerprint
     * topic, as a destination and UTF-8 body pair.
     */
    static class Capture implements ChannelInterceptor {
        @Override
        public Message<?> preSend(Message<?> message, MessageChannel channel) {
            String dest = SimpMessageHeaderAccessor.getDestination(message.getHeaders());
            if (dest != null && dest.contains("/topic/fingerprint/") && message.getPayload() instanceof byte[]) {
                PUSHED.add(new String[] {dest, new String((byte[]) message.getPayload(), StandardCharsets.UTF_8)});
            }
            return message;
        }
    }

    /**
     * Builds a SEND frame for session fk-ws whose body lists one monitor id under data, then hands
     * it to the inbound channel as a client would.
     */
    private void stomp(String destination, String monitorId) {
        StompHeaderAccessor accessor = StompHeaderAccessor.create(StompCommand.SEND);
        accessor.setSessionId("fk-ws");
        accessor.setDestination(destination);
        // An empty session-attribute map is supplied because the frame comes from no real
        // WebSocket session.
        accessor.setSessionAttributes(new HashMap<>());
        // Leaves the headers mutable after the message is built, so they can still be changed as
        // the message passes through the channel.
        accessor.setLeaveMutable(true);
        clientInboundChannel.send(MessageBuilder.createMessage(
            ("{\"data\":[\"" + monitorId + "\"]}").getBytes(StandardCharsets.UTF_8), accessor.getMessageHeaders()));
    }

    /**
     * Wraps body as an upstream device message. desc carries messageType 1, the message id, the
     * monitor id and the device id; data carries a head with the same id and the SIM number, plus
     * the body. The stub then sends the whole message to the server.
     */
    private void up(int msgId, JSONObject body) throws Exception {
        JSONObject desc = new JSONObject();
        desc.put("messageType", 1);
        desc.put("msgID", msgId);
        desc.put("monitorId", MONITOR);
        desc.put("deviceId", "dev-" + MONITOR);
        JSONObject head = new JSONObject();
        head.put("msgID", msgId);
        head.put("mobile", SIM);
        JSONObject data = new JSONObject();
        data.put("msgHead", head);
        data.put("msgBody", body);
        JSONObject message = new JSONObject();
        message.put("desc", desc);
        message.put("data", data);
        stub.send(message);
    }

    private void upFingerprint(JSONObject sensor) throws Exception {
        JSONObject body = new JSONObject();
        // Type 0xFC goes with a payload stored under sensorFC.
        body.put("type", 0xFC);
        body.put("sensorFC", sensor);
        up(0x0900, body);
    }

    /**
     * Builds a fingerprint sensor payload with the given control and the driver's identity number.
     * The extra arguments are key/value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException and a key that is not a String throws ClassCastException.
     */
    private static JSONObject fp(int control, Object... fields) {
        JSONObject sensor = new JSONObject();
        sensor.put("control", control);
        sensor.put("number", IDENTITY);
        for (int i = 0; i < fields.length; i += 2) {
            sensor.put((String) fields[i], fields[i + 1]);
        }
        return sensor;
    }

    /** 下发的 0x8900 透传内容 */
    private JSONObject await8900(int control) throws InterruptedException {
        // Waits up to 10 s for a 0x8900 command whose first sensor entry has this control value,
        // and fails the test if none arrives.
        JSONObject msg = stub.await(m -> m.getJSONObject("desc").getIntValue("msgID") == 0x8900
            && sensor(m).getIntValue("control") == control, 10000);
        assertThat(msg).as("0x8900 control " + control).isNotNull();
        return msg;
    }

    private static JSONObject sensor(JSONObject msg) {
        // Returns the first entry of the sensorDatas array in the message body; a missing level
        // raises NullPointerException.
        return msg.getJSONObject("data").getJSONObject("msgBody").getJSONArray("sensorDatas").getJSONObject(0);
    }

    /**
     * Sums the unsigned byte values and keeps the low 8 bits. For example, 800 bytes of 0xA5 give
     * 800 × 165 = 132000, and 132000 mod 256 = 160.
     */
    private static int checksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum & 0xFF;
    }

    /**
     * Retries the assertion every 100 ms and rethrows its last failure after the 101st attempt,
     * about 10 s in all; exceptions other than AssertionError are not retried.
     */
    private static void eventually(Runnable assertion) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                assertion.run();
                return;
            } catch (AssertionError e) {
                if (i >= 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private byte[] storedData() {
        // Returns the data of the first row read, or null when the table is empty.
        return jdbc.query("SELECT fingerprint_data FROM zw_m_forklift_fingerprint", rs -> rs.next() ? rs.getBytes(1) : null);
    }

    @Test
    void enrolSendsCaptureRequest() throws Exception {
        // Enrolling a driver on a monitor through the mobile endpoint must make the server send a
        // control-1 command to the device.
        mockMvc.perform(post("/xcx/forklift/driver").with(signedIn()).param("name", "张三")
            .param("identityCard", IDENTITY).param("orgId", orgId()).param("monitorId", MONITOR))
            .andExpect(jsonPath("$.success").value(true));
        JSONObject sensor = sensor(await8900(1));
        assertThat(sensor.getString("number")).isEqualTo(IDENTITY);
        assertThat(sensor.getString("name")).isEqualTo("张三");
        // The binding row must carry source 1 here, while the face-device path in the last test
        // produces source 2.
        assertThat(jdbc.queryForObject("SELECT source FROM zw_m_forklift_driver_monitor", Integer.class)).isEqualTo(1);
        assertThat(jdbc.queryForObject("SELECT monitor_id FROM zw_m_forklift_driver_input", String.class))
            .isEqualTo(MONITOR);
    }

    @Test
    void fingerprintIdThenUploadedPacketsAreStoredAndPushed() throws Exception {
        Long driverId = addDriver("张三", IDENTITY);
        bind(driverId, MONITOR, 1);
        // Writes directly the same input row that enrolment creates, as checked in
        // enrolSendsCaptureRequest.
        jdbc.update("INSERT INTO zw_m_forklift_driver_input VALUES (?, ?)", driverId, MONITOR);
        // Subscribes session fk-ws to this monitor's fingerprint pushes.
        stomp("/app/fingerprint/vehicle", MONITOR);
        // 1000 bytes of 0xA5, sent as an 800-byte first packet and a 200-byte second packet.
        byte[] data = new byte[1000];
        Arrays.fill(data, (byte) 0xA5);
        byte[] first = Arrays.copyOf(data, 800);
        // 指纹ID之前到达的数据包不被处理
        upFingerprint(fp(2, "id", 7, "data", first, "totalLen", 1000, "totalCount", 2, "packageNo", 1,
            "packChecksum", checksum(first), "totalChecksum", checksum(data)));
        // Control 1 reports fingerprint id 7; only after this is a row expected in
        // zw_m_forklift_fingerprint.
        upFingerprint(fp(1, "id", 7));
        eventually(() -> assertThat(jdbc.queryForList("SELECT fingerprint_id FROM zw_m_forklift_fingerprint",
            Integer.class)).containsExactly(7));
        // The subscribed session receives the id on its data topic as result 7.
        eventually(() -> assertThat(PUSHED).anyMatch(p -> p[0].contains("fk-ws/topic/fingerprint/data")
            && JSONObject.parseObject(p[1]).getIntValue("result") == 7));

        mockMvc.perform(post("/forklift/driver/fingerprint/report").with(signedIn())
            .param("driverIds", driverId.toString())).andExpect(jsonPath("$.success").value(true));
        // Reporting the driver's fingerprint makes the server send control 2 for fingerprint 7.
        assertThat(sensor(await8900(2)).getIntValue("id")).isEqualTo(7);

        byte[] second = Arrays.copyOfRange(data, 800, 1000);
        // Packet 2 arrives first with the low bit of its checksum flipped, so that checksum cannot
        // match; the two valid packets that follow must still yield the full 1000 bytes.
        upFingerprint(fp(2, "id", 7, "data", second, "totalLen", 1000, "totalCount", 2, "packageNo", 2,
            "packChecksum", checksum(second) ^ 1, "totalChecksum", checksum(data)));
        upFingerprint(fp(2, "id", 7, "data", first, "totalLen", 1000, "totalCount", 2, "packageNo", 1,
            "packChecksum", checksum(first), "totalChecksum", checksum(data)));
        upFingerprint(fp(2, "id", 7, "data", second, "totalLen", 1000, "totalCount", 2, "packageNo", 2,
            "packChecksum", checksum(second), "totalChecksum", checksum(data)));
        // The stored bytes must equal the original 1000 bytes exactly.
        eventually(() -> assertThat(storedData()).isEqualTo(data));

        // The 300 ms pause after unsubscribing lets the frame take effect before PUSHED is
        // cleared, so any later push would come from the id 8 report alone.
        stomp("/app/fingerprint/vehicle/unsubscribe", MONITOR);
        Thread.sleep(300);
        PUSHED.clear();
        jdbc.update("DELETE FROM zw_m_forklift_fingerprint");
        upFingerprint(fp(1, "id", 8));
        eventually(() -> assertThat(jdbc.queryForList("SELECT fingerprint_id FROM zw_m_forklift_fingerprint",
            Integer.class)).containsExactly(8));
        // The id is still stored, but with the session unsubscribed nothing is pushed.
        assertThat(PUSHED).isEmpty();
    }

    @Test
    void storedFingerprintGoesDownInAnsweredPackets() throws Exception {
        Long driverId = addDriver("张三", IDENTITY);
        Long boundId = bind(driverId, MONITOR, 1);
        // Each byte holds i mod 256, so a misplaced or repeated chunk would change the bytes
        // compared below.
        byte[] data = new byte[1700];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        jdbc.update("INSERT INTO zw_m_forklift_fingerprint VALUES (?, 7, ?)", driverId, data);
        stomp("/app/fingerprint/vehicle", MONITOR);
        // Sending the stored fingerprint to the binding makes the server send it in control-3
        // packets.
        mockMvc.perform(post("/forklift/driver/send/fp").with(signedIn()).param("boundId", boundId.toString()))
            .andExpect(jsonPath("$.success").value(true));
        byte[] sent = new byte[0];
        // Packets 1 to 3 are awaited one at a time, and each is acknowledged before the next one
        // is awaited.
        for (int packageNo = 1; packageNo <= 3; packageNo++) {
            int no = packageNo;
            JSONObject msg = stub.await(m -> m.getJSONObject("desc").getIntValue("msgID") == 0x8900
                && sensor(m).getIntValue("control") == 3 && sensor(m).getIntValue("packageNo") == no, 10000);
            JSONObject sensor = sensor(msg);
            // Packet data arrives Base64-encoded; packChecksum covers only this part, while
            // totalChecksum covers all 1700 bytes.
            byte[] part = Base64.getDecoder().decode(sensor.getString("data"));
            assertThat(sensor.getIntValue("packChecksum")).isEqualTo(checksum(part));
            assertThat(sensor.getIntValue("totalChecksum")).isEqualTo(checksum(data));
            sent = concat(sent, part);
            JSONObject ack = new JSONObject();
            // The 0x0001 reply echoes the packet's msgSN as msgSNACK, with result 0.
            ack.put("msgSNACK", msg.getJSONObject("data").getJSONObject("msgHead").getIntValue("msgSN"));
            ack.put("result", 0);
            up(0x0001, ack);
        }
        assertThat(sent).isEqualTo(data);
        // send_status 0 is expected once all three packets have been acknowledged.
        eventually(() -> assertThat(jdbc.queryForObject(
            "SELECT send_status FROM zw_m_forklift_driver_monitor", Integer.class)).isZero());
        // Control 3 with result 0 from the device must set download_status to 0 and push a status
        // message carrying control 3.
        upFingerprint(fp(3, "id", 7, "result", 0));
        eventually(() -> assertThat(jdbc.queryForObject(
            "SELECT download_status FROM zw_m_forklift_driver_monitor", Integer.class)).isZero());
        eventually(() -> assertThat(PUSHED).anyMatch(p -> p[0].endsWith("/topic/fingerprint/status")
            && JSONObject.parseObject(p[1]).getIntValue("control") == 3));
    }

    /**
     * Returns a new array holding a followed by b; neither input is changed.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Test
    void removeOneAndAllFingerprints() throws Exception {
        Long driverId = addDriver("张三", IDENTITY);
        Long boundId = bind(driverId, MONITOR, 1);
        jdbc.update("INSERT INTO zw_m_forklift_fingerprint VALUES (?, 7, ?)", driverId, new byte[] {1});
        mockMvc.perform(post("/forklift/driver/remove/fp").with(signedIn()).param("boundId", boundId.toString()))
            .andExpect(jsonPath("$.success").value(true));
        // Removing the fingerprint of one binding sends control 4 with type 0 and the stored id 7.
        JSONObject one = sensor(await8900(4));
        assertThat(one.getIntValue("type")).isZero();
        assertThat(one.getIntValue("id")).isEqualTo(7);
        // Clears the first command so that the next await cannot match it again.
        stub.clearReceived();
        mockMvc.perform(post("/forklift/driver/remove/all").with(signedIn()).param("monitorIds", MONITOR))
            .andExpect(jsonPath("$.success").value(true));
        // Removing all fingerprints on a monitor sends control 4 with type 1, and with the fixed
        // number below in place of the driver's identity.
        JSONObject all = sensor(await8900(4));
        assertThat(all.getIntValue("type")).isEqualTo(1);
        assertThat(all.getString("number")).isEqualTo("999999999999999999");
    }

    @Test
    void faceDeviceAddsRenamesAndRemovesDriver() throws Exception {
        // 0x0F01 messages with infoType 0, 1 and 2 add the driver with binding source 2, rename
        // it, then delete it. The same body object is reused, and only name and infoType change
        // between sends.
        JSONObject body = new JSONObject();
        body.put("type", 0);
        body.put("number", IDENTITY);
        body.put("name", "张三");
        body.put("infoType", 0);
        up(0x0F01, body);
        eventually(() -> assertThat(jdbc.queryForList("SELECT source FROM zw_m_forklift_driver_monitor",
            Integer.class)).containsExactly(2));
        body.put("name", "张四");
        body.put("infoType", 1);
        up(0x0F01, body);
        eventually(() -> assertThat(jdbc.queryForObject("SELECT name FROM zw_m_forklift_driver", String.class))
            .isEqualTo("张四"));
        body.put("infoType", 2);
        up(0x0F01, body);
        eventually(() -> assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM zw_m_forklift_driver", Integer.class))
            .isZero());
    }
}
