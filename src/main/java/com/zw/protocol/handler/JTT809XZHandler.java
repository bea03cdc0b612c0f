/*
 * Routes JT/T 809 protocol messages by message ID and then by the body's dataType, and ignores
 * every other message type. A 0x9200 message with dataType 0x920B under the Xizang 2019 protocol
 * is answered with today's unreported waybills for the named vehicle. Each waybill goes out as its
 * own 0x1200/0x120B message on the 809 server channel. For 0x9300 messages with dataType 0x9305 or
 * 0x9306, the enterprise named in the body is resolved to an organization. The message is then
 * saved as a super-platform record and pushed over STOMP to that organization's users.
 */
package com.zw.protocol.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.ConstantUtil;
import com.zw.common.utils.DateUtil;
import com.zw.config.condition.ConditionalOnProperty;
import com.zw.platform.basic.dto.UserDTO;
import com.zw.platform.basic.service.OrganizationService;
import com.zw.platform.basic.service.VehicleService;
import com.zw.platform.domain.connectionparamsset_809.PlantParam;
import com.zw.platform.domain.core.OrganizationLdap;
import com.zw.platform.domain.enmu.Jtt809Protocol;
import com.zw.platform.domain.netty.ServerParamList;
import com.zw.platform.domain.reportManagement.SuperPlatformMsg;
import com.zw.platform.domain.xizang809.WaybillDO;
import com.zw.platform.domain.xizang809.query.WaybillQuery;
import com.zw.platform.repository.modules.ConnectionParamsSetDao;
import com.zw.platform.repository.modules.OrgInspectionExtraUserDAO;
import com.zw.platform.repository.modules.xizang809.DangerousGoodsWaybillDao;
import com.zw.platform.service.reportManagement.SuperPlatformMsgService;
import com.zw.platform.util.LocalDateUtils;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;
import com.zw.protocol.msg.t809.T809Message;
import com.zw.protocol.msg.t809.T809MsgHead;
import com.zw.protocol.msg.t809.body.MainVehicleInfo;
import com.zw.protocol.msg.t809.body.UpExgMsgExportWaybillInfo;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import io.netty.channel.Channel;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(value = "protocol.xizang.enable", havingValue = "true")
public class JTT809XZHandler implements ZwMessageHandler {
    private static final Logger log = LogManager.getLogger(JTT809XZHandler.class);
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private ConnectionParamsSetDao connectionParamsSetDao;
    @Autowired
    private SuperPlatformMsgService superMsgService;
    @Autowired
    private OrgInspectionExtraUserDAO orgInspectionExtraUserDAO;
    @Autowired
    private SimpMessagingTemplate template;
    @Autowired
    private VehicleService vehicleService;
    @Autowired
    private DangerousGoodsWaybillDao dangerousGoodsWaybillDao;
    @Autowired
    private ServerParamList serverParamList;

    @Override
    public void handle(Message message) {
        // Objects.equals is used so that a message with no type is skipped instead of failing on
        // unboxing.
        Integer messageType = message.getDesc().getMessageType();
        if (!Objects.equals(messageType, ConstantUtil.MSG_TYPE_T809_PROTOCOL)) {
            return;
        }
        Integer msgId = message.getDesc().getMsgID();
        // Only 0x9300 and 0x9200 are acted on; any other message ID falls through and is dropped.
        switch (msgId) {
            case 0x9300:
                platformMsg(message);
                break;

            case 0x9200:
                exchangeMsg(message);
                break;

            default:
                break;
        }
    }

    /**
     * 部交换类消息处理(0x9200)
     *
     */
    private void exchangeMsg(Message message) {
        // The payload must still be a parsed JSONObject at this point, and it is converted into a
        // typed T809Message here.
        JSONObject dataObj = (JSONObject) message.getData();
        T809Message t809Message = dataObj.toJavaObject(T809Message.class);
        JSONObject msgBody = (JSONObject) t809Message.getMsgBody();

        if (msgBody == null) {
            return;
        }

        // Only the 0x920B waybill request is handled; other 0x9200 subtypes are ignored.
        Integer dataType = msgBody.getInteger("dataType");
        if (dataType.intValue() == 0x920B) {
            sendWayBill(message, t809Message);
        }
    }

    /**
     * 上报车辆电子运单应答(0X920B)
     */
    private void sendWayBill(Message message, T809Message t809Message) {
        try {
            T809MsgHead head = t809Message.getMsgHead();
            // The head's protocol type is compared as a string with the enum constant's id, so any
            // other protocol version returns without sending a reply.
            String protocolType = String.valueOf(head.getProtocolType());
            if (!Jtt809Protocol.XI_ZANG_2019.getId().equals(protocolType)) {
                return;
            }
            // 消息体
            JSONObject msgBodyObj = (JSONObject) t809Message.getMsgBody();
            String vehicleNo = msgBodyObj.getString("vehicleNo");
            Integer vehicleColor = msgBodyObj.getInteger("vehicleColor");
            // Plate number and plate colour together identify the vehicle whose waybills are
            // looked up.
            String vehicleId = vehicleService.getIdByBrandAndColor(vehicleNo, vehicleColor);
            // 获取目标平台ID
            String t809PlatId = message.getDesc().getT809PlatId();
            // Waybills are filtered by this vehicle, by a forward platform equal to the requesting
            // platform, by report flag 0, and by a creation time that falls within today.
            WaybillQuery waybillQuery = new WaybillQuery();
            waybillQuery.setVehicleIds(Collections.singleton(vehicleId));
            waybillQuery.setForwardPlatformId(t809PlatId);
            waybillQuery.setReportFlag(0);
            waybillQuery.setCreatStartTime(DateUtil.startOfToday());
            waybillQuery.setCreatEndTime(DateUtil.endOfToday());
            List<WaybillDO> waybillDOS = dangerousGoodsWaybillDao.listWaybill(waybillQuery);
            // The 809 server channel is looked up once and reused for every reply in the loop
            // below.
            Channel channel = WebSubscribeManager.getInstance().getChannel(serverParamList.getServerId809());
            // One reply is sent per matching waybill, so an empty result sends nothing back.
            waybillDOS.forEach(wayBill -> {
                MainVehicleInfo vehicleInfo = new MainVehicleInfo();
                vehicleInfo.setVehicleNo(vehicleNo);
                vehicleInfo.setVehicleColor(vehicleColor);
                // The reply carries the request's data type and message sequence number, and uses
                // 0x120B as its own subtype.
                vehicleInfo.setSourceDataType(0x920B);
                vehicleInfo.setSourceMsgSn(head.getMsgSn());
                vehicleInfo.setDataType(0x120B);
                UpExgMsgExportWaybillInfo reportBody = UpExgMsgExportWaybillInfo.fromWaybillDO(wayBill);
                vehicleInfo.setData(MsgUtil.objToJson(reportBody));
                // The reply is wrapped as 0x1200 and reuses the request head's server IP and GNSS
                // centre id.
                T809Message t809Msg = MsgUtil.getT809Message(0x1200, head.getServerIp(), head.getMsgGNSSCenterId(), vehicleInfo);
                // The target platform id and the 809 message type are set on the reply's
                // descriptor.
                Message msg = MsgUtil.getMsg(0x1200, t809Msg).assembleDesc809(t809PlatId);
                channel.writeAndFlush(msg);
            });
        } catch (Exception e) {
            log.error("T809-上报车辆电子运单应答(0X920B)处理异常", e);
        }
    }

    /**
     * 部设平台间信息交换消息处理(0x9300)
     *
     */
    private void platformMsg(Message message) {
        JSONObject dataObj = (JSONObject) message.getData();
        T809Message t809Message = dataObj.toJavaObject(T809Message.class);
        JSONObject msgBody = (JSONObject) t809Message.getMsgBody();
        if (msgBody == null) {
            return;
        }
        Integer dataType = msgBody.getInteger("dataType");
        // 0x9305 carries a checkpoint inspection report and 0x9306 an alarm-handling notice; all
        // other subtypes are dropped.
        switch (dataType) {
            // 扩展809 上报过岗安检信息
            case 0X9305:
                extend809GangSave(message, t809Message);
                break;
            // 扩展809 告警处理结果通知
            case 0x9306:
                extend809AlarmHandle(message, t809Message);
                break;

            default:
                break;
        }
    }

    /**
     * 扩展809 车辆过岗安检信息上报超级管理员
     *
     */
    private void extend809GangSave(Message message, T809Message t809Message) {
        MsgDesc t809Desc = message.getDesc();
        String platformId = t809Desc.getT809PlatId();
        JSONObject msgData = (JSONObject) t809Message.getMsgBody();
        JSONObject data = msgData.getJSONObject("data");
        // If the enterprise name matches no organization, nothing is stored or pushed.
        OrganizationLdap org = organizationService.getOrgInfoByName(data.getString("enterprise"));
        if (org == null) {
            return;
        }
        SuperPlatformMsg superPlatformMsg = new SuperPlatformMsg();
        // The record's id is written into the head before serialization, so both the stored JSON
        // and the pushed JSON carry it.
        t809Message.getMsgHead().setHandleId(superPlatformMsg.getId());
        PlantParam plantParam = connectionParamsSetDao.getConnectionInfoById(platformId);
        // The sending platform's name is added to the data, or null if no connection parameters
        // exist for that platform id.
        data.put("platformName", Optional.ofNullable(plantParam).map(PlantParam::getPlatformName).orElse(null));
        msgData.put("data", data);
        t809Message.setMsgBody(msgData);
        // The message data is replaced by the edited T809Message, so both serializations below
        // include the platform name.
        message.setData(t809Message);
        superPlatformMsg.setGroupId(org.getUuid());
        superPlatformMsg.setPlatformId(platformId);
        // Type 2 marks checkpoint inspection records, while alarm notices are stored as type 3.
        superPlatformMsg.setType(2);
        superPlatformMsg.setMsg(JSONObject.toJSONString(message));
        superPlatformMsg.setTime(new Date());
        // Checkpoint records expire 30 minutes after they are received.
        superPlatformMsg.setExpireTime(LocalDateUtils.localDateTimeToDate(LocalDateTime.now().plusMinutes(30)));
        superMsgService.saveSuperPlatformMsg(superPlatformMsg);

        // True adds the organization's extra inspection users to the recipients.
        send809PlatformMsg(message, org.getUuid(), true);
    }

    /**
     * 扩展809 告警处理信息上报超级管理员
     *
     */
    private void extend809AlarmHandle(Message message, T809Message t809Message) {
        MsgDesc t809Desc = message.getDesc();
        JSONObject msgBodyObj = (JSONObject) t809Message.getMsgBody();
        JSONObject msgData = msgBodyObj.getJSONObject("data");
        OrganizationLdap org = organizationService.getOrgInfoByName(msgData.getString("enterprise"));
        if (org != null) {
            String platformId = t809Desc.getT809PlatId();
            String groupId = org.getUuid();
            SuperPlatformMsg superPlatformMsg = new SuperPlatformMsg();
            t809Message.getMsgHead().setHandleId(superPlatformMsg.getId());
            message.setData(t809Message);
            superPlatformMsg.setGroupId(org.getUuid());
            superPlatformMsg.setPlatformId(platformId);
            superPlatformMsg.setType(3);
            superPlatformMsg.setMsg(JSONObject.toJSONString(message));
            superPlatformMsg.setTime(new Date());
            // 处理回复时限
            if (msgData.containsKey("deadTime")) {
                Long deadTimeLong = msgData.getLong("deadTime");
                superPlatformMsg.setExpireTime(new Date(deadTimeLong * 1000L));
            } else {
                // Without a deadline, the record expires at the moment it is saved.
                superPlatformMsg.setExpireTime(new Date());
            }
            superMsgService.saveSuperPlatformMsg(superPlatformMsg);
            // Alarm notices go only to the organization's own users, without the extra inspection
            // users.
            send809PlatformMsg(message, groupId, false);
        }
    }

    private void send809PlatformMsg(Message message, String groupId, boolean isAddInspectionUsers) {
        // A blank organization uuid means no recipients, so nothing is pushed.
        if (StringUtils.isBlank(groupId)) {
            return;
        }
        // The organization is loaded by its uuid, and its id is used to query its users.
        OrganizationLdap organizationLdap = organizationService.getOrganizationByUuid(groupId);
        String id = organizationLdap.getId().toString();
        List<UserDTO> userDTOs = organizationService.fuzzyUsersByOrgDn(null, id, false);
        // 是否需要加上额外的安监用户
        Set<String> usersSet = (isAddInspectionUsers) ? orgInspectionExtraUserDAO.listUsernameByOrgId(groupId)
                : new HashSet<>();
        // Usernames are merged into a set, so a user found in both sources is pushed only once.
        if (CollectionUtils.isNotEmpty(userDTOs)) {
            for (UserDTO userInfo : userDTOs) {
                usersSet.add(userInfo.getUsername());
            }
        }
        // The message is serialized once and the same JSON is sent to each recipient.
        String jsonMsg = JSON.toJSONString(message);
        for (String username : usersSet) {
            // Each user receives the message on their own user destination for /topic/checkGlobal.
            template.convertAndSendToUser(username, "/topic/checkGlobal", jsonMsg);
        }
    }
}
