/*
 * Assembles protocol messages: 808 and 809 messages get a head filled from the arguments plus the
 * given body, and getMsg wraps any payload in a general-protocol Message addressed by message id
 * and an optional device id.
 */
package com.zw.platform.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.ConstantUtil;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;
import com.zw.protocol.msg.t808.T808Message;
import com.zw.protocol.msg.t808.T808MsgBody;
import com.zw.protocol.msg.t808.T808MsgHead;
import com.zw.protocol.msg.t809.T809Message;
import com.zw.protocol.msg.t809.T809MsgBody;
import com.zw.protocol.msg.t809.T809MsgHead;

/**
 * 组装与协议端交互的消息
 */
public final class MsgUtil {

    private MsgUtil() {
    }

    public static T808Message get808Message(String mobile, int msgId, Integer msgSN, T808MsgBody body) {
        // The short form leaves the head's device type null.
        return get808Message(mobile, msgId, msgSN, body, null);
    }

    public static T808Message get808Message(String mobile, int msgId, Integer msgSN, T808MsgBody body,
        String deviceType) {
        T808MsgHead head = new T808MsgHead();
        head.setMsgID(msgId);
        head.setMobile(mobile);
        head.setMsgSN(msgSN);
        head.setDeviceType(deviceType);
        T808Message message = new T808Message();
        message.setMsgHead(head);
        message.setMsgBody(body);
        return message;
    }

    /**
     * Only the message id, server IP and center id are set on the 809 head; other head fields keep
     * their defaults.
     */
    public static T809Message getT809Message(int msgId, String serverIp, Integer msgGNSSCenterId, T809MsgBody body) {
        T809MsgHead head = new T809MsgHead();
        head.setMsgID(msgId);
        head.setServerIp(serverIp);
        head.setMsgGNSSCenterId(msgGNSSCenterId);
        T809Message message = new T809Message();
        message.setMsgHead(head);
        message.setMsgBody(body);
        return message;
    }

    /**
     * 808类别的消息, 不指定设备
     */
    public static Message getMsg(int msgId, Object data) {
        return getMsg(msgId, null, data);
    }

    /**
     * 808类别的消息, 发往指定设备
     */
    public static Message getMsg(Integer msgId, String deviceId, Object data) {
        MsgDesc desc = new MsgDesc();
        // The message type is fixed to the general-protocol constant for both overloads.
        desc.setMessageType(ConstantUtil.MSG_TYPE_GENERAL_PROTOCOL);
        desc.setMsgID(msgId);
        desc.setDeviceId(deviceId);
        return new Message(desc, data);
    }

    public static JSONObject objToJson(Object obj) {
        // The cast holds when fastjson converts the value to a JSON object, as it does for beans
        // and maps; a collection or array becomes a JSONArray, and the cast then throws
        // ClassCastException.
        return (JSONObject) JSON.toJSON(obj);
    }
}
