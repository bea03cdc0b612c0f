/*
 * Pushes a monitor's alarm thresholds upstream when protocol.xizang.enable is true and a terminal
 * successfully acknowledges platform command 0x8103. The thresholds go to every 809 forward config
 * bound to either Tibet protocol variant. deviceAck checks the ack, then loads the configs and the
 * vehicle's plate. extractParams groups the alarm settings into a speeding module and a fatigue
 * module. sendMsg wraps each non-null module in a 0x1600 message and writes it to the 809 server
 * channel. The plate reaches sendMsg by being stored on each config object first.
 */
package com.zw.protocol.handler;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.utils.ConstantUtil;
import com.zw.config.condition.ConditionalOnProperty;
import com.zw.platform.basic.repository.NewVehicleDao;
import com.zw.platform.domain.basicinfo.VehicleInfo;
import com.zw.platform.domain.connectionparamsset_809.T809ForwardConfig;
import com.zw.platform.domain.enmu.Jtt809Protocol;
import com.zw.platform.domain.netty.ServerParamList;
import com.zw.platform.domain.vas.alram.AlarmSetting;
import com.zw.platform.repository.modules.ConnectionParamsConfigDao;
import com.zw.platform.repository.vas.AlarmSettingDao;
import com.zw.platform.util.MsgUtil;
import com.zw.protocol.msg.Message;
import com.zw.protocol.msg.MsgDesc;
import com.zw.protocol.msg.t809.T809Message;
import com.zw.protocol.msg.t809.body.MainVehicleInfo;
import com.zw.protocol.netty.client.manager.WebSubscribeManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(value = "protocol.xizang.enable", havingValue = "true")
public class JTT808XZHandler implements ZwMessageHandler {

    @Autowired
    private ConnectionParamsConfigDao paramsConfigDao;
    @Autowired
    private AlarmSettingDao alarmSettingDao;
    @Autowired
    private NewVehicleDao vehicleDao;
    @Autowired
    private ServerParamList serverParamList;

    /**
     * These alarm names are passed to the alarm-setting query, so settings under any other name
     * are never loaded.
     */
    private static final List<String> alarmNames = Arrays.asList("超速报警", "疲劳驾驶", "当天累积驾驶超时");

    @Override
    public void handle(Message message) {
        MsgDesc desc = message.getDesc();

        Integer messageType = desc.getMessageType();
        if (!Objects.equals(messageType, ConstantUtil.MSG_TYPE_GENERAL_PROTOCOL)) {
            return;
        }

        Integer msgID = desc.getMsgID();
        if (msgID ==1 ){
            deviceAck(message);
        }
    }

    private void deviceAck(Message message) {
        String monitorId = message.getDesc().getMonitorId();
        JSONObject json = (JSONObject) message.getData();
        JSONObject body = json.getJSONObject("msgBody");
        int answerIDACK = body.getIntValue("answerIDACK");
        int status = body.getIntValue("result");

        // Processing continues only for a 0x8103 answer with result 0. For example, result 1 for
        // 0x8103, or any result for another command, stops here.
        if( answerIDACK != 0x8103 || status != 0){  // 终端对平台应答及是否推送指令成功
            return;
        }
        Set<String> monitorIds = Collections.singleton(monitorId);

        List<T809ForwardConfig> configs;
        try {
            // A query failure is swallowed and treated as having no configs, so the method returns
            // quietly instead of throwing.
            configs = paramsConfigDao.getByMonitorIdAndProtocol(monitorIds, Arrays.asList(
                    Jtt809Protocol.XI_ZANG.getId()
                    , Jtt809Protocol.XI_ZANG_2019.getId()));
        } catch (Exception ignore) {
            configs = Collections.emptyList();
        }

        if (CollectionUtils.isEmpty(configs)) {     // 当前监控对象, 没有 809连接设置, 或者809连接没有设置西藏协议
            return;
        }

        // 提取当前监控对象的报警设置参数
        Pair<JSONObject, JSONObject> pair = extractParams(monitorId);

        List<VehicleInfo> vehicleInfos = vehicleDao.getVehicleByIds(monitorIds);
        if (CollectionUtils.isEmpty(vehicleInfos)) {
            return;
        }
        // Only the first vehicle row is used, because the lookup is by this single monitor ID.
        String brand = vehicleInfos.get(0).getBrand();
        Integer plateColor = vehicleInfos.get(0).getPlateColor();

        // Each config can produce two messages: 0x1603 for speeding and 0x1604 for fatigue. A
        // module with no settings is skipped inside sendMsg.
        for (T809ForwardConfig config : configs) {
            config.setBrand(brand);
            config.setVehicleColor(plateColor);
            // 速度相关模块
            sendMsg(config, pair.getLeft(), 0x1603);
            // 疲劳驾驶相关模块
            sendMsg(config, pair.getRight(), 0x1604);
        }
    }

    /**
     * Builds the two modules from this monitor's alarm settings. Pos 1 fills the speeding module,
     * pos 2 and pos 18 share the fatigue module, and other positions are ignored. Either side of
     * the pair stays null when no setting of that kind exists.
     */
    private Pair<JSONObject, JSONObject> extractParams(String monitorId) {
        List<AlarmSetting> alarmSettings = alarmSettingDao.findAlarmByVidAndType(monitorId, alarmNames);
        JSONObject speedingModule = null;       // 速度相关
        JSONObject fatigueModule = null;        // 疲劳驾驶相关
        for (AlarmSetting alarmSetting : alarmSettings) {
            String paramCode = alarmSetting.getParamCode();
            // A blank value is stored as null. A non-numeric value makes parseInt throw
            // NumberFormatException, which propagates out of handle.
            Integer parameterValue = StringUtils.isBlank(alarmSetting.getParameterValue()) ? null :
                    Integer.parseInt(alarmSetting.getParameterValue());
            switch (alarmSetting.getPos()) {
                case "1":   // 超速
                    speedingModule = initModule(speedingModule);
                    // param1 is the speed limit and any other code is read as the duration. For
                    // example, param1=80 and param2=10 give maxSpeed 80 and duration 10.
                    if (paramCode.equals("param1")) {
                        speedingModule.put("maxSpeed", parameterValue);
                    } else {
                        speedingModule.put("duration", parameterValue);
                    }
                    break;
                case "2":   // 疲劳驾驶
                    fatigueModule = initModule(fatigueModule);
                    // Under pos 2, param1 is the maximum driving time and any other code is the
                    // minimum rest.
                    if (paramCode.equals("param1")) {
                        fatigueModule.put("maxDriveTime", parameterValue);
                    } else {
                        fatigueModule.put("minRest", parameterValue);
                    }
                    break;
                case "18":   // 当天累计驾驶超时
                    fatigueModule = initModule(fatigueModule);
                    // Daily accumulated driving time shares the fatigue module and uses the
                    // duration key.
                    fatigueModule.put("duration", parameterValue);
                    break;
                default:
            }
        }
        return Pair.of(speedingModule, fatigueModule);
    }

    /**
     * 初始化设置JsonObject
     *
     * @param module 设置JsonObject
     * @return 已初始化的设置JsonObject
     */
    private JSONObject initModule(JSONObject module) {
        // Creates the module on first use, so setTime is stamped once per module rather than once
        // per setting.
        if (module != null) {
            return module;
        }
        module = new JSONObject();
        // Seconds are obtained by integer division, e.g. 12345678 ms becomes 12345.
        module.put("setTime", System.currentTimeMillis() / 1000L);
        return module;
    }

    private void sendMsg(T809ForwardConfig config, JSONObject module, int dataType) {
        if (module == null) {
            return;
        }
        MainVehicleInfo mainVehicleInfo = new MainVehicleInfo();
        mainVehicleInfo.setVehicleNo(config.getBrand());
        mainVehicleInfo.setVehicleColor(config.getVehicleColor());
        mainVehicleInfo.setDataType(dataType);
        mainVehicleInfo.setData(module);
        // The length is the number of bytes in the module's JSON text when encoded with
        // ConstantUtil.T808_STRING_CODE, not its character count.
        mainVehicleInfo.setDataLength(module.toString().getBytes(ConstantUtil.T808_STRING_CODE).length);

        T809Message t809msg = MsgUtil.getT809Message(0x1600, config.getPlantFormIp(), config.getPlatFormCenterId(),
                mainVehicleInfo);
        // assembleDesc809 tags the message with the config's platform ID before it is written to
        // the channel registered under the 809 server ID.
        Message message = MsgUtil.getMsg(0x1600, t809msg).assembleDesc809(config.getPlantFormId());

        WebSubscribeManager.getInstance().getChannel(serverParamList.getServerId809()).writeAndFlush(message);
    }
}
