/*
 * Netty message envelope that pairs a MsgDesc header with a payload of any type. assembleDesc809
 * changes the existing header in place and returns the same instance, so it can be chained after
 * construction; it requires a non-null desc. duplicate copies the header and rebuilds the payload
 * through a JSON round trip, so the copy's data is always a JSONObject.
 */
package com.zw.protocol.msg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.ConstantUtil;

/**
 * Netty 消息传送
 */
public class Message implements MsgBean {
    private MsgDesc desc;
    private Object data;

    public MsgDesc getDesc() {
        return desc;
    }

    public void setDesc(MsgDesc desc) {
        this.desc = desc;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Message() {
    }

    public Message(MsgDesc desc, Object data) {
        this.desc = desc;
        this.data = data;
    }

    //设置809相关字段
    public Message assembleDesc809(String t809PlatId) {
        //传输对象
        desc.setT809PlatId(t809PlatId);
        //消息类别: 2 为 jt809
        desc.setMessageType(ConstantUtil.MSG_TYPE_T809_PROTOCOL);
        return this;
    }


    //复制并创建新的Message对象
    public Message duplicate() {
        //创建副本MsgDesc对象
        MsgDesc newDesc = desc.duplicate();
        //创建副本对象
        JSONObject newData = JSON.parseObject(JSON.toJSONString(data));
        //返回新的Message对象
        return new Message(newDesc, newData);
    }
}
