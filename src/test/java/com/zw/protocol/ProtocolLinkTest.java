/*
 * Tests the platform's link to the device access server, with ProtocolServerStub standing in for
 * that server on the protocol server port. One test checks that the client-id message carries the
 * configured client id, then replaces the stub and checks that the platform connects again. The
 * other two push device messages into the link and wait for the platform's reply or relay on the
 * same stub.
 */
package com.zw.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.BaseTest;
import com.zw.adas.push.cache.AdasSubcibeTable;
import com.zw.common.utils.ConstantUtil;
import com.zw.platform.domain.netty.ServerParamList;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import stubs.ProtocolServerStub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * The link to the device access server, messages going through ProtocolServerStub.
 */
class ProtocolLinkTest extends BaseTest {

    static ProtocolServerStub stub;

    @Autowired
    private ServerParamList serverParamList;

    @Autowired
    private AdasSubcibeTable adasSubcibeTable;

    @BeforeAll
    static void startStub() throws Exception {
        stub = new ProtocolServerStub(Integer.getInteger("protocol.server.port", 7710)).start();
    }

    @AfterAll
    static void stopStub() throws Exception {
        stub.stop();
    }

    @Test
    void linkIdentifiesItselfAndSurvivesServerRestart() throws Exception {
        JSONObject hello = stub.await(ConstantUtil.WEB_INFORM_CLIENT_ID, 15000);
        assertNotNull(hello, "platform did not connect");
        // The client-id message's data field must equal the client id from ServerParamList.
        assertEquals(serverParamList.getClientId(), hello.getString("data"));

        // Stopping the stub drops the link, and a new stub on the same port must receive a fresh
        // client-id message within 15 s.
        stub.stop();
        stub = new ProtocolServerStub(Integer.getInteger("protocol.server.port", 7710)).start();
        assertNotNull(stub.await(ConstantUtil.WEB_INFORM_CLIENT_ID, 15000), "platform did not reconnect");
    }

    @Test
    void beijing1504IsAnsweredWith9504() throws Exception {
        assertNotNull(stub.await(ConstantUtil.WEB_INFORM_CLIENT_ID, 15000), "platform did not connect");
        // The key is the device mobile number joined to the attachment id with "_"; the token
        // stored under it must appear in the 0x9504 reply.
        adasSubcibeTable.put("13800000001_att-1", "token-1");
        // msgID 5380 is 0x1504; its mobile number and attachId together form the key put into the
        // table just above.
        stub.send(JSON.parseObject("{\"desc\":{\"messageType\":1,\"msgID\":5380,\"deviceId\":\"dev-1\",\"monitorId\":\"v-1\"},"
            + "\"data\":{\"msgHead\":{\"msgID\":5380,\"mobile\":\"13800000001\",\"msgSN\":42},\"msgBody\":{\"attachId\":\"att-1\"}}}"));

        JSONObject answer = stub.await(0x9504, 10000);
        assertNotNull(answer, "no 0x9504 sent down");
        assertEquals("dev-1", answer.getJSONObject("desc").getString("deviceId"));
        JSONObject data = answer.getJSONObject("data");
        // The reply reuses the request's msgSN, 42.
        assertEquals(42, data.getJSONObject("msgHead").getIntValue("msgSN"));
        JSONObject body = data.getJSONObject("msgBody");
        assertEquals("token-1", body.getString("token"));
        assertEquals("127.0.0.1", body.getString("ip"));
        assertEquals(0, body.getIntValue("status"));
        // Removes the table entry so later tests do not find this token.
        adasSubcibeTable.remove("13800000001_att-1");
    }

    @Test
    void beijing1503IsRelayedOnTheAdasLink() throws Exception {
        assertNotNull(stub.await(ConstantUtil.WEB_INFORM_CLIENT_ID, 15000), "platform did not connect");
        // msgID 5379 is 0x1503, sent as an upstream device message.
        stub.send(JSON.parseObject("{\"desc\":{\"messageType\":1,\"msgID\":5379,\"deviceId\":\"dev-2\"},"
            + "\"data\":{\"msgHead\":{\"msgID\":5379,\"mobile\":\"13800000002\"},\"msgBody\":{\"alarmNumber\":\"a-1\"}}}"));

        // The same message must be forwarded back out as 0x1503 with its alarmNumber unchanged.
        JSONObject relayed = stub.await(0x1503, 10000);
        assertNotNull(relayed, "0x1503 not relayed");
        assertEquals("a-1", relayed.getJSONObject("data").getJSONObject("msgBody").getString("alarmNumber"));
    }
}
