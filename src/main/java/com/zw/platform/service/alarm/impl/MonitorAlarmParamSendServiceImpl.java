/*
 * Sends alarm parameter templates to monitored terminals and reads alarm parameters back from
 * them. On the send path, each monitor's bind info is loaded from Redis, each template's stored
 * parameters are filtered to non-platform alarm types and assembled into one 0x8103 body from
 * generic items (WsAlarmService) and video items (WsVideoService), and the body goes out only when
 * the monitor is online, with a parameter status record updated either way. On the read path, a
 * fixed set of parameter IDs is queried and a subscription cached for the reply. When that reply's
 * parameter list arrives, assembleTemplateParamBy0104 writes each value into the matching
 * AlarmParameterSettingDTO as param1 to param3, and set mask bits put -1 into alarmPush.
 */
package com.zw.platform.service.alarm.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.SystemHelper;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.utils.ConvertUtil;
import com.zw.common.utils.DeviceHelper;
import com.zw.common.utils.LocalMsgUtil;
import com.zw.common.utils.MonitorUtils;
import com.zw.platform.basic.constant.HistoryRedisKeyEnum;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.dto.BindDTO;
import com.zw.platform.domain.core.SendParam;
import com.zw.platform.domain.enmu.AlarmTemplateProtocolEnum;
import com.zw.platform.domain.systems.Directive;
import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;
import com.zw.platform.domain.vas.alram.AlarmSetting;
import com.zw.platform.domain.vas.alram.AlarmType;
import com.zw.platform.domain.vas.alram.form.AlarmParameterSettingForm;
import com.zw.platform.domain.vas.alram.query.ElectricitySet;
import com.zw.platform.domain.vas.alram.query.TerminalSet;
import com.zw.platform.domain.vas.alram.template.AlarmParameterItemDO;
import com.zw.platform.domain.vas.alram.template.TemplateMonitorDO;
import com.zw.platform.push.controller.SubscibeInfo;
import com.zw.platform.push.controller.SubscibeInfoCache;
import com.zw.platform.push.controller.UserCache;
import com.zw.platform.repository.modules.ParameterDao;
import com.zw.platform.service.alarm.MonitorAlarmParamSendService;
import com.zw.platform.service.core.F3SendStatusProcessService;
import com.zw.platform.service.sendTxt.SendTxtService;
import com.zw.platform.util.SendHelper;
import com.zw.platform.util.common.VehicleUtil;
import com.zw.protocol.util.ProtocolTypeUtil;
import com.zw.ws.entity.t808.parameter.ParamItem;
import com.zw.ws.entity.t808.parameter.T808_0x8103;
import com.zw.ws.impl.WsAlarmService;
import com.zw.ws.impl.WsVideoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose only fields are injected collaborators, so calls share no mutable state
 * here; shared data lives in Redis, the DAO and static caches.
 */
@Service
public class MonitorAlarmParamSendServiceImpl implements MonitorAlarmParamSendService {

    @Autowired
    private WsAlarmService wsAlarmService;
    @Autowired
    private WsVideoService wsVideoService;
    @Autowired
    private SendHelper sendHelper;
    @Autowired
    private F3SendStatusProcessService f3SendStatusProcessService;
    @Autowired
    private ParameterDao parameterDao;
    @Autowired
    private SendTxtService sendTxtService;

    @Override
    public Map<Integer, String> sendTemplateParamByBindInfo(List<TemplateMonitorDO> templateMonitorDOList) {
        // Maps each TemplateMonitorDO id to the parameter record ID returned by sendAlarmSetting;
        // only rows without a directive ID get an entry.
        Map<Integer, String> directiveMap = new HashMap<>();
        // Empty or null input returns a fresh empty map before any DAO or Redis access.
        if (CollectionUtils.isEmpty(templateMonitorDOList)) {
            return new HashMap<>();
        }

        List<String> monitorIds = templateMonitorDOList.stream().map(TemplateMonitorDO::getMonitorId).collect(Collectors.toList());
        // Directive records of type "6", the same paramType sendAlarmSetting writes, keyed by
        // monitor ID; when a monitor has several, the merge keeps the first, and that ID is reused
        // as the record to update.
        Map<String, String> monitorDirectiveListMap = parameterDao.findDirectiveByMoIdAndType(monitorIds, "6").stream()
            .collect(Collectors.toMap(Directive::getMonitorObjectId, Directive::getId, (key1, key2) -> key1));

        // map <模板ID,模板内容>
        Map<String, T808_0x8103> alarmTemplateParam = getMonitorAlarmSetting(templateMonitorDOList);
        // map <监控对象ID,绑定信息>
        Map<String, BindDTO> bindInfoMap =
            VehicleUtil.batchGetBindInfosByRedis(templateMonitorDOList.stream().map(TemplateMonitorDO::getMonitorId).collect(Collectors.toList()));

        templateMonitorDOList.forEach(mappingInfo -> {

            T808_0x8103 template808MsgBody = alarmTemplateParam.get(mappingInfo.getTemplateId());
            BindDTO bindDTO = bindInfoMap.get(mappingInfo.getMonitorId());
            // Monitors without bind info in Redis are skipped entirely: nothing is sent and no
            // entry is added to the result.
            if (bindDTO == null) {
                return;
            }

            // Null when the monitor has no earlier type "6" directive; sendAlarmSetting hands back
            // the ID that updateParameterStatus returns, which is what gets recorded below.
            String paramId = monitorDirectiveListMap.get(mappingInfo.getMonitorId());
            // 下发给设备
            String directiveId = sendAlarmSetting(bindDTO, paramId, mappingInfo.getMonitorId(), template808MsgBody);

            //绑定关系为首次则记录指令ID
            if (StringUtils.isBlank(mappingInfo.getDirectiveId())) {
                // Rows that already carry a directive ID keep it, so only first-time bindings are
                // reported back to the caller.
                directiveMap.put(mappingInfo.getId(), directiveId);
            }
        });

        return directiveMap;
    }

    /**
     * Builds at most one 0x8103 body per template ID, keyed by template ID, for
     * sendTemplateParamByBindInfo to look up per monitor.
     */
    private Map<String, T808_0x8103> getMonitorAlarmSetting(List<TemplateMonitorDO> templateMonitorDOList) {
        // 返回结果
        Map<String, T808_0x8103> alarmSettingMap = new HashMap<>();
        // 获取redis中支持下发持续参数的报警类型
        Map<String, AlarmType> needSendAlarmType = getSendParamAlarmType();
        // getSendParamAlarmType returns null when no alarm-type keys exist; MapUtils.isEmpty
        // treats that as empty, so an empty map comes back and no template is built.
        if (MapUtils.isEmpty(needSendAlarmType)) {
            return alarmSettingMap;
        }

        // Template IDs can repeat when several monitors share a template; each repeat rebuilds the
        // body and overwrites the same key. The device-type map below keeps the first monitor's
        // type for a shared template.
        List<String> templateIds = templateMonitorDOList.stream().map(TemplateMonitorDO::getTemplateId).collect(Collectors.toList());
        // 获取模板ID所对应的终端类型
        Map<String, Integer> templateDeviceType =
            templateMonitorDOList.stream().collect(Collectors.toMap(TemplateMonitorDO::getTemplateId, TemplateMonitorDO::getDeviceType, (key1, key2) -> key1));

        templateIds.forEach(temId -> {
            // 获取模板对应的终端类型
            Integer deviceType =
                AlarmTemplateProtocolEnum.getProtocolsByNumber(Optional.ofNullable(templateDeviceType.get(temId)).orElse(0)).get(0);

            // 获取模板下已经设置的报警参数
            T808_0x8103 t808Msg = getT808Msg(temId, deviceType, needSendAlarmType);
            // Templates with no stored or no sendable parameters are left out, so get() for them
            // yields null in the caller.
            if (t808Msg == null) {
                return;
            }
            alarmSettingMap.put(temId, t808Msg);
        });
        return alarmSettingMap;
    }

    private T808_0x8103 getT808Msg(String templateId, Integer deviceType, Map<String, AlarmType> needSendAlarmType) {

        // 从redis获取存储的模板报警信息
        Map<String, String> alarmParams = RedisHelper.hgetAll(RedisKeyEnum.ALARM_PARAM_TEMPLATE.of(templateId));
        // The Redis hash is keyed by alarm type position, each value being that alarm's parameter
        // JSON; an absent or empty hash means nothing to send.
        if (alarmParams == null || alarmParams.isEmpty()) {
            return null;
        }

        List<AlarmSetting> alarmSettingList = new ArrayList<>();

        Map<String, AlarmParameterSettingForm> videoAlarmMap = new HashMap<>();
        List<AlarmParameterSettingForm> videoSettingParam = new ArrayList<>();

        // The two video collections differ: videoAlarmMap holds push-mode-only placeholders
        // deduplicated by name, videoSettingParam holds one entry per concrete parameter.
        alarmParams.forEach((alarmType, paramJson) -> {
            // 不需要下发给设备的报警继续执行，下一个
            if (!needSendAlarmType.containsKey(alarmType)) {
                // return inside the lambda only moves to the next alarm type; platform alarms and
                // types missing from Redis are dropped here.
                return;
            }

            AlarmType alarmPosInfo = needSendAlarmType.get(alarmType);

            // A stored value might look like {"pushType":1,"param1":"80","param2":"10"}; pushType
            // is read once and copied into every entry built from this alarm.
            JSONObject jsonObject = JSON.parseObject(paramJson);
            // 获取推送方式配置
            Integer alarmPush = jsonObject.getInteger("pushType");

            // When pushType is the only field, a single placeholder with code param1 and an empty
            // value is built so the push mode is still sent without any threshold.
            if (jsonObject.size() == 1 && jsonObject.containsKey("pushType")) {
                // 推送方式填充到参数列表
                if (alarmPosInfo.getType().equals("videoAlarm")) {
                    // 视屏报警处理
                    AlarmParameterSettingForm alarmParameterSettingForm = getVideoParamForm(alarmPosInfo);
                    alarmParameterSettingForm.setAlarmPush(alarmPush);
                    alarmParameterSettingForm.setParamCode("param1");
                    alarmParameterSettingForm.setParameterValue("");
                    // Several alarm types can fold into one name in getVideoParamForm, so only one
                    // placeholder per normalized name is kept.
                    if (!videoAlarmMap.containsKey(alarmParameterSettingForm.getName())) {
                        videoAlarmMap.put(alarmParameterSettingForm.getName(), alarmParameterSettingForm);
                    }
                } else {
                    AlarmSetting alarmSetting = new AlarmSetting();
                    alarmSetting.setName(alarmPosInfo.getName());
                    alarmSetting.setSendFlag(alarmPosInfo.getSendFlag());
                    alarmSetting.setParamCode("param1");
                    alarmSetting.setParameterValue("");
                    alarmSetting.setAlarmPush(alarmPush);
                    alarmSetting.setPos(alarmType);
                    alarmSettingList.add(alarmSetting);
                }
                return;
            }

            // 遍历所有以param开头的字段
            jsonObject.forEach((field, value) -> {
                // 跳过不以 "param" 开头的字段和值为 null 的字段
                if (!field.startsWith("param") || value == null) {
                    return;
                }

                // Every param* field yields its own entry: the example JSON above gives two
                // entries, param1 "80" and param2 "10", both with pushType 1. Fields not starting
                // with param, such as pushType, and null values were skipped just before.
                if (alarmPosInfo.getType().equals("videoAlarm")) {
                    // 视屏报警处理
                    AlarmParameterSettingForm alarmParameterSettingForm = getVideoParamForm(alarmPosInfo);
                    alarmParameterSettingForm.setAlarmPush(alarmPush);
                    alarmParameterSettingForm.setParamCode(field);
                    alarmParameterSettingForm.setParameterValue(value.toString());
                    // Unlike placeholders, concrete video parameters are not deduplicated by name.
                    videoSettingParam.add(alarmParameterSettingForm);
                } else {
                    AlarmSetting alarmSetting = new AlarmSetting();
                    alarmSetting.setName(alarmPosInfo.getName());
                    alarmSetting.setSendFlag(alarmPosInfo.getSendFlag());
                    alarmSetting.setParamCode(field);
                    alarmSetting.setParameterValue(value.toString());
                    alarmSetting.setAlarmPush(alarmPush);
                    alarmSetting.setPos(alarmType);
                    alarmSettingList.add(alarmSetting);
                }
            });
        });

        // Null tells getMonitorAlarmSetting to leave this template out of its map.
        if (CollectionUtils.isEmpty(alarmSettingList) && MapUtils.isEmpty(videoAlarmMap) && videoSettingParam.isEmpty()) {
            return null;
        }

        // 创建T808报文对象
        T808_0x8103 msgBody = new T808_0x8103();
        // 总参数数量
        Integer parametersCount = 0;
        // 报文总包数
        Integer packageSum = 0;
        // 参数项集合
        List<ParamItem> paramItems = new ArrayList<>();

        // 将普通报警参数添加到结果中
        if (CollectionUtils.isNotEmpty(alarmSettingList)) {
            // Generic alarms are encoded by WsAlarmService for the given protocol type, and its
            // own parameter and package counts are added to the totals.
            T808_0x8103 genericAlarm = wsAlarmService.getAlarmSettingParamItem(alarmSettingList, deviceType.toString());
            paramItems.addAll(genericAlarm.getParamItems());
            parametersCount += genericAlarm.getParametersCount();
            packageSum += genericAlarm.getPackageSum();
        }

        // Placeholders are appended after the concrete video entries so one list goes to
        // WsVideoService.
        videoSettingParam.addAll(videoAlarmMap.values());

        // 将视频报警参数添加到结果中
        if (CollectionUtils.isNotEmpty(videoSettingParam)) {
            List<ParamItem> videoAlarmParamItems = wsVideoService.getVideoAlarmParamItems(videoSettingParam);
            paramItems.addAll(videoAlarmParamItems);
            // Each video item adds one to both totals; e.g. a generic result with 3 parameters in
            // 2 packages plus 4 video items gives parametersCount 7 and packageSum 6.
            parametersCount += videoAlarmParamItems.size();
            packageSum += videoAlarmParamItems.size();
        }

        msgBody.setParamItems(paramItems);
        msgBody.setParametersCount(parametersCount);
        msgBody.setPackageSum(packageSum);
        return msgBody;
    }

    /**
     * Maps an alarm type to the name and position used for video parameters; checks run in order,
     * so the first keyword found in the name decides, and unmatched types keep their own name and
     * pos.
     */
    private AlarmParameterSettingForm getVideoParamForm(AlarmType alarmPosInfo) {
        String videoAlarmType = alarmPosInfo.getName();
        String name;
        String pos;
        // 按报警名称映射为统一的视频报警名称和报警位置
        if (videoAlarmType.contains("存储器")) {
            name = "存储器故障";
            pos = "127";
        } else if (videoAlarmType.contains("异常驾驶行为")) {
            name = "异常驾驶行为";
            pos = "130";
        } else if (videoAlarmType.contains("视频信号丢失")) {
            name = "视频信号丢失";
            pos = "125";
        } else if (videoAlarmType.contains("视频信号遮挡")) {
            name = "视频信号遮挡";
            pos = "126";
        } else {
            // 其他
            name = alarmPosInfo.getName();
            pos = alarmPosInfo.getPos();
        }

        AlarmParameterSettingForm alarmParameterSettingForm = new AlarmParameterSettingForm();
        alarmParameterSettingForm.setName(name);
        alarmParameterSettingForm.setPos(pos);

        return alarmParameterSettingForm;
    }

    private Map<String, AlarmType> getSendParamAlarmType() {
        // Scans every alarm-type-info key in Redis; an empty scan yields null rather than an empty
        // map.
        List<String> redisKeyList = RedisHelper.scanKeys(HistoryRedisKeyEnum.ALARM_TYPE_INFO.of("*"));
        // 获取所有报警位置信息
        if (CollectionUtils.isEmpty(redisKeyList)) {
            return null;
        }
        // Each scanned key is cut at its first underscore and the leading part is used to rebuild
        // the key list for one batch read.
        List<String> allAlarmPos = redisKeyList.stream().map(data -> data.split("_")[0]).collect(Collectors.toList());
        List<String> redisKeyValue = RedisHelper.batchGetString(HistoryRedisKeyEnum.ALARM_TYPE_INFO.ofs(allAlarmPos));
        // Alarm types of type platAlarm are excluded; the map is keyed by pos, and on duplicate
        // positions the first parsed type wins.
        return redisKeyValue.stream().map(data -> JSONObject.parseObject(data, AlarmType.class)).filter(alarmType -> {
            if ("platAlarm".equals(alarmType.getType())) {
                return false;
            } else {
                return true;
            }
        }).collect(Collectors.toMap(AlarmType::getPos, Function.identity(), (key1, key2) -> key1));
    }

    /**
     * 下发过车辆报警配置转态
     *
     * @param bindDTO           绑定关系信息
     * @param paramId           本次下发参数记录ID
     * @param vehicleId         车辆ID
     * @param template808MsgBody 待下发消息体
     * @return paramId          本次待下发参数记录ID
     */
    private String sendAlarmSetting(BindDTO bindDTO, String paramId, String vehicleId, T808_0x8103 template808MsgBody) {
        // The record name and type "6" tie this send to the directive lookup in
        // sendTemplateParamByBindInfo.
        String parameterName = vehicleId + "_alarmSettingType";
        String paramType = "6";
        // 判断在线
        if (MonitorUtils.isOnLine(vehicleId)) {
            int msgSN = DeviceHelper.serialNumber(vehicleId);
            wsAlarmService.send808_8103Param(bindDTO, msgSN, template808MsgBody);
            int status = 4;
            // The ID returned by updateParameterStatus replaces the incoming one, so a null
            // paramId still yields an ID for the caller.
            paramId = sendHelper.updateParameterStatus(paramId, msgSN, status, vehicleId, paramType, parameterName);
            SendParam sendParam = new SendParam();
            sendParam.setMsgSNACK(msgSN);
            sendParam.setParamId(paramId);
            sendParam.setVehicleId(vehicleId);
            // Stores the serial number together with the record ID and vehicle, under type 6.
            f3SendStatusProcessService.updateSendParam(sendParam, 6);
        } else {
            int status = 5;
            paramId = sendHelper.updateParameterStatus(paramId, 0, status, vehicleId, paramType, parameterName);
        }

        return paramId;
    }

    @Override
    public JsonResultBean getAlarmParamBySend8106(String monitorId) {
        BindDTO bindDTO = VehicleUtil.getBindInfoByRedis(monitorId);
        // Monitors without bind info get a failed result with no message and no record update.
        if (bindDTO == null) {
            return new JsonResultBean(false);
        }
        String deviceId = bindDTO.getDeviceId();
        String simCardNumber = bindDTO.getSimCardNumber();
        String deviceType = bindDTO.getDeviceType();

        // 记录参数信息--拼接参数类型, 监控对象ID+参数类型
        String paramType = "0x8106-AlarmSettingData";
        String paramName = monitorId + "_" + paramType;
        // 获取上次下发参数记录ID
        String paramId = sendHelper.getLastSendParamID(monitorId, paramName, paramType);
        // 车辆当前不在线
        if (!MonitorUtils.isOnLine(monitorId)) {
            // Offline monitors get status 5 with serial 0 and a localized offline message; nothing
            // is sent.
            sendHelper.updateParameterStatus(paramId, 0, 5, monitorId, paramType, paramName);
            return new JsonResultBean(false, LocalMsgUtil.getMessage("terminal.off.line"));
        }
        // The serial number links the user cache, the status record, the query and the
        // subscription below, so all must use this one value.
        int msgSno = DeviceHelper.serialNumber(monitorId);

        // 记录当前用户-并设置缓存
        String userName = SystemHelper.getCurrentUsername();
        // The user is cached under the serial number as a string, the same value returned as
        // msgId.
        UserCache.put(String.valueOf(msgSno), userName);
        // 更新参数状态
        sendHelper.updateParameterStatus(paramId, msgSno, 4, monitorId, paramType, paramName);

        // Queries only the parameter IDs from getAlarm8106Param, whose set depends on the device
        // type.
        sendTxtService.terminalParameters(deviceId, simCardNumber, msgSno, deviceType, getAlarm8106Param(deviceType));
        // 放入缓存--来了0x0104应答消息
        SubscibeInfoCache.getInstance().putTable(new SubscibeInfo(SystemHelper.getCurrentUsername(), deviceId, msgSno, 260));
        // E.g. serial 57 gives {"msgId":"57","userName":<current user>} as the result data.
        JSONObject json = new JSONObject();
        json.put("msgId", String.valueOf(msgSno));
        json.put("userName", userName);
        return new JsonResultBean(JSON.toJSONString(json));
    }

    /**
     * A HashSet keeps no order; 0x0032 is requested only for 2019-protocol device types, all other
     * IDs always.
     */
    private Set<Integer> getAlarm8106Param(String deviceType) {
        Set<Integer> paramIds = new HashSet<>();

        // 超速报警参数
        paramIds.add(0x0055);
        paramIds.add(0x0056);
        // 疲劳驾驶报警参数
        paramIds.add(0x0057);
        paramIds.add(0x0058);
        paramIds.add(0x0059);
        // 预警差值及碰撞侧翻报警参数
        paramIds.add(0x005b);
        paramIds.add(0x005c);
        paramIds.add(0x005d);
        paramIds.add(0x005e);
        // 其他报警参数
        paramIds.add(0x005a);
        paramIds.add(0x0031);
        paramIds.add(0x0050);
        // 2019协议终端额外读取0x0032
        if (ProtocolTypeUtil.checkDeviceType2019(deviceType)) {
            paramIds.add(0x0032);
        }

        // 高精报警参数
        paramIds.add(0xF44F);
        paramIds.add(0xF450);

        // 视频进阶报警参数
        paramIds.add(0x0079);
        paramIds.add(0x007A);
        paramIds.add(0x007B);

        return paramIds;
    }

    /**
     * Changes the DTOs inside alarmSettingEntity in place and returns nothing; parameters not
     * present in params leave their DTOs untouched.
     */
    @Override
    public void assembleTemplateParamBy0104(JSONArray params, AlarmParameterItemDO alarmSettingEntity, String deviceType) {
        List<AlarmParameterSettingDTO> deviceAlarmParamItem = new ArrayList<>();
        deviceAlarmParamItem.addAll(alarmSettingEntity.getTerminalAlarmList());
        deviceAlarmParamItem.addAll(alarmSettingEntity.getF3highPrecisionAlarmList());
        // Terminal, high-precision and video alarm lists are merged; if an alarm setting type
        // appears twice, only the first DTO is kept in the map and receives values.
        deviceAlarmParamItem.addAll(alarmSettingEntity.getVideoAlarmList());
        // key:报警类型id, values:AlarmParameterSettingDTO
        Map<String, AlarmParameterSettingDTO> alarmParameterSetMap = deviceAlarmParamItem.stream().collect(Collectors.toMap(
                AlarmParameterSettingDTO::getAlarmSettingType, Function.identity(), (key1, key2) -> key1));
        for (int i = 0; i < params.size(); i++) {
            // Each element must be a JSONObject carrying an integer "id" and a "value".
            JSONObject obj = (JSONObject) params.get(i);
            getAlarmSettingParam(obj, alarmParameterSetMap, deviceType);
        }
    }

    /**
     * 通过id和不同的读取参数对其进行赋值
     *
     * @param obj          参数对象
     * @param alarmParamMap 有持续参数的报警类型分配给各个报警类型对应的对象
     */
    private void getAlarmSettingParam(JSONObject obj, Map<String, AlarmParameterSettingDTO> alarmParamMap, String deviceType) {
        // A missing value turns resultValue into the string "null"; IDs with no case fall to
        // default and are ignored.
        int paramId = (int) obj.get("id");
        String resultValue = String.valueOf(obj.get("value"));
        switch (paramId) {
            case 0x0031: // 0x0031 道路限定速度
                putAlarmSettingMap(alarmParamMap, "28", resultValue, 1);
                break;
            case 0x0032: // 0x0032 开始时间、结束时间 时间段 精确到分钟
                JSONObject timeSlotJsonObj = JSON.parseObject(resultValue);
                if (timeSlotJsonObj == null)
                    break;
                Integer startHour = timeSlotJsonObj.getInteger("startHour");
                Integer startMinute = timeSlotJsonObj.getInteger("startMinute");
                Integer endHour = timeSlotJsonObj.getInteger("endHour");
                Integer endMinute = timeSlotJsonObj.getInteger("endMinute");
                if (startHour == null || startMinute == null || endHour == null || endMinute == null) break;
                // No zero padding: startHour 8, startMinute 5, endHour 18, endMinute 30 gives "8:5
                // -- 18:30".
                resultValue = startHour + ":" + startMinute + " -- " + endHour + ":" + endMinute;
                putAlarmSettingMap(alarmParamMap, "15", resultValue, 1);
                break;
            case 0x0050:// 0x0050 32位无符号整数 报警屏蔽字 与位置信息汇报消息中的报警标志相对应，相应位为1 则相应报警被屏蔽
                // Each of the 32 bit positions is passed as the alarm type itself, so if bit 2
                // counts as set the DTO keyed "2" gets alarmPush -1; only results equal to 1 have
                // effect. Both branches do the same for Integer and Long values.
                if (obj.get("value") instanceof Integer) {
                    int intValue = (Integer) obj.get("value");
                    for (int j = 0; j < 32; j++) {
                        Integer binaryValue = ConvertUtil.binaryIntegerWithOne(intValue, j);
                        getBinaryLongAlarm(alarmParamMap, j, binaryValue, deviceType);
                    }
                } else {
                    long longValue = (long) obj.get("value");
                    for (int j = 0; j < 32; j++) {
                        Integer binaryValue = ConvertUtil.binaryLongWithOne(longValue, j);
                        getBinaryLongAlarm(alarmParamMap, j, binaryValue, deviceType);
                    }
                }
                break;
            case 0x0055: // 0x0055 最高速度 单位为 km/h
                putAlarmSettingMap(alarmParamMap, "1", resultValue, 1);
                break;
            case 0x0056: // 超速持续时间 单位为 秒 s
                // 0x0055 and 0x0056 fill the same alarm type "1", as param1 and param2; likewise
                // 0x0057 and 0x0059 share type "2".
                putAlarmSettingMap(alarmParamMap, "1", resultValue, 2);
                break;
            case 0x0057: // 连续驾驶时间门限 单位为 秒 s
                putAlarmSettingMap(alarmParamMap, "2", resultValue, 1);
                break;
            case 0x0058: // 当天累计驾驶时长 单位为秒 s
                putAlarmSettingMap(alarmParamMap, "18", resultValue, 1);
                break;
            case 0x0059: // 最小休眠时间 单位为 秒 s
                putAlarmSettingMap(alarmParamMap, "2", resultValue, 2);
                break;
            case 0x005A: // 最大停车时间
                putAlarmSettingMap(alarmParamMap, "19", resultValue, 1);
                break;
            case 0x005b: // 0x005B 超速报警预警差值 1/10Km/h
                // Integer division drops the remainder: 55 becomes "5", 9 becomes "0".
                resultValue = String.valueOf(Integer.parseInt(resultValue) / 10);
                putAlarmSettingMap(alarmParamMap, "13", resultValue, 1);
                break;
            case 0x005c: // 0x005C 疲劳驾驶预警 差值 （秒） >0
                putAlarmSettingMap(alarmParamMap, "14", resultValue, 1);
                break;
            case 0x005d:// 碰撞报警参数设置 0~255 碰撞时间 4ms 0~79 碰撞加速度 0.1g
                // One value packs two fields, split in putCrashData.
                putCrashData(alarmParamMap, deviceType, resultValue);
                break;
            case 0x005e:// 侧翻报警参数设置 单位：度，范围 0~359
                putAlarmSettingMap(alarmParamMap, "30", resultValue, 1);
                break;
            case 0x0079:// 0x0079 特殊报警录像参数设置
                // Any parse or lookup failure is swallowed; values already written before the
                // failure remain.
                try {
                    JSONObject specialAlarmParam = JSON.parseObject(resultValue);
                    String thresholdValue = specialAlarmParam.getString("thresholdValue"); // 特殊报警录像阈值(Byte)
                    String keepTime = specialAlarmParam.getString("keepTime"); // 特殊报警录像保存时间(秒)
                    String startTime = specialAlarmParam.getString("startTime"); // 特殊报警录像启动时间(相对报警时刻 秒)
                    putAlarmSettingMap(alarmParamMap, "131", thresholdValue, 1);
                    putAlarmSettingMap(alarmParamMap, "131", keepTime, 2);
                    putAlarmSettingMap(alarmParamMap, "131", startTime, 3);
                } catch (Exception exception) {
                    // 忽略
                }
                break;
            case 0x007A: // 视屏报警屏蔽字 Dword 低7位依次对应报警类型125~131
                try {
                    // Bits 0 to 6 map to alarm types 125 to 131: a mask of 5 (binary 101) affects
                    // 125 and 127.
                    int videoAlarmMask = obj.getIntValue("value");
                    for (int j = 0; j < 7; j++) {
                        Integer binaryValue = ConvertUtil.binaryLongWithOne(videoAlarmMask, j);
                        getBinaryLongAlarm(alarmParamMap, 125 + j, binaryValue, deviceType);
                    }
                } catch (Exception e) {
                    // 忽略
                }
                break;
            case 0x007B:// 图像分析报警参数设置
                try {
                    JSONObject videoAlarmParam = JSON.parseObject(resultValue);
                    String passengerCarPeopleLimit = videoAlarmParam.getString("loadPeople"); // 客车满载重量(人数)
                    String fatigueThreshold = videoAlarmParam.getString("tiredThreshold"); // 疲劳驾驶阈值
                    // 客车满载重量(人数)
                    putAlarmSettingMap(alarmParamMap, "129", passengerCarPeopleLimit, 1);
                    // 疲劳驾驶阈值
                    putAlarmSettingMap(alarmParamMap, "130", fatigueThreshold, 1);
                } catch (Exception e) {
                    // 忽略
                }
                break;
            case 0xF44F:// 高精电量报警
                JSONObject highPrecisionAlarm = JSONObject.parseObject(resultValue);
                ElectricitySet electricitySet = JSON.parseObject(highPrecisionAlarm.getString("electricitySet"), ElectricitySet.class);
                // A null device electricity becomes an empty string; otherwise it is divided by 10
                // with truncation.
                putAlarmSettingMap(alarmParamMap, "18811", electricitySet.getDeviceElectricity() == null ? "" : String.valueOf(electricitySet.getDeviceElectricity() / 10), 1);
                break;
            case 0xF450:// 高精度 紧急预警 急性报警
                JSONObject highPrecisionTerminalAlarm = JSONObject.parseObject(resultValue);
                TerminalSet terminalSet = JSON.parseObject(highPrecisionTerminalAlarm.getString("terminalSet"), TerminalSet.class);
                // Speed-up, speed-cut and collision values are divided by 10 with truncation; the
                // swerve value is kept as is; each null becomes an empty string.
                String speedUpAlarm = terminalSet.getSpeedUpAlarm() == null ? "" : String.valueOf(terminalSet.getSpeedUpAlarm() / 10);
                putAlarmSettingMap(alarmParamMap, "18711", speedUpAlarm, 1);
                String speedCutAlarm = terminalSet.getSpeedCutAlarm() == null ? "" : String.valueOf(terminalSet.getSpeedCutAlarm() / 10);
                putAlarmSettingMap(alarmParamMap, "18712", speedCutAlarm, 1);
                String swerveAlarm = terminalSet.getSwerveAlarm() == null ? "" : terminalSet.getSwerveAlarm().toString();
                putAlarmSettingMap(alarmParamMap, "18713", swerveAlarm, 1);
                String collisionAlarm = terminalSet.getCollisionAlarm() == null ? "" : String.valueOf(terminalSet.getCollisionAlarm() / 10);
                putAlarmSettingMap(alarmParamMap, "18719", collisionAlarm, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Called per mask bit; only a bit result of exactly 1 continues, and bit position 29 on 2019
     * devices is redirected to type 158, matching putCrashData. Types with no DTO in the map are
     * ignored.
     */
    private void getBinaryLongAlarm(Map<String, AlarmParameterSettingDTO> alarmParamMap, int alarmType, Integer binaryValue, String deviceType) {
        if (binaryValue != 1) {
            return;
        }
        if (alarmType == 29 && ProtocolTypeUtil.checkDeviceType2019(deviceType)) {
            alarmType = 158;
        }
        AlarmParameterSettingDTO alarmParameterSettingDTO = alarmParamMap.get(String.valueOf(alarmType));
        if (alarmParameterSettingDTO == null)
            return;
        alarmParameterSettingDTO.setAlarmPush(-1);
    }

    /**
     * 设置碰撞参数值
     */
    private void putCrashData(Map<String, AlarmParameterSettingDTO> alarmParamMap, String deviceType, String resultValue) {
        // The low 8 binary digits are the crash time and the digits above them the speed. E.g.
        // "1290" is binary 10100001010: time 00001010 = 10, speed 101 = 5; with device type "1"
        // the time becomes 40.
        String binaryString = Integer.toBinaryString(Integer.parseInt(resultValue));
        int valueLength = binaryString.length();
        String time;
        String speed;
        int timeValue;
        int speedValue = 0;
        // With fewer than 8 digits the whole value is the time and the speed stays 0.
        if (valueLength >= 8) {
            time = binaryString.substring(valueLength - 8, valueLength);
            timeValue = Integer.valueOf(time, 2);
            if (valueLength > 8) {
                speed = binaryString.substring(0, valueLength - 8);
                speedValue = Integer.valueOf(speed, 2);
            }
        } else {
            time = binaryString.substring(0, valueLength);
            timeValue = Integer.valueOf(time, 2);
        }

        // 终端类型为0或1时，碰撞时间乘以4
        if ("1".equals(deviceType) || "0".equals(deviceType)) {
            // Only device types "0" and "1" get the multiplication; every other type keeps the raw
            // time.
            timeValue = timeValue * 4;
        }

        // 2019-protocol devices store crash values under type 158 instead of 29, the same redirect
        // as the mask bit in getBinaryLongAlarm.
        String alarmType = "29";
        if (ProtocolTypeUtil.checkDeviceType2019(deviceType)) {
            alarmType = "158";
        }
        putAlarmSettingMap(alarmParamMap, alarmType, String.valueOf(timeValue), 1);
        putAlarmSettingMap(alarmParamMap, alarmType, String.valueOf(speedValue), 2);
    }

    /**
     * 设置报警参数值
     *
     * @param alarmParamMap 保存有持续参数的报警类型分配给各个报警类型对应的对象
     * @param alarmType     报警类型
     * @param values        要存的值
     * @param index         存储哪个属性的值
     */
    private void putAlarmSettingMap(Map<String, AlarmParameterSettingDTO> alarmParamMap, String alarmType, String values,
                                    int index) {
        // Unknown alarm types are ignored. Writing into the existing JSON lets param1 to param3
        // accumulate across parameter IDs, while a repeated index overwrites the earlier value.
        AlarmParameterSettingDTO alarmParameterSettingDTO = alarmParamMap.get(alarmType);
        if (alarmParameterSettingDTO == null) {
            return;
        }
        JSONObject jsonObject = Optional.ofNullable(alarmParameterSettingDTO.getParameterValue()).orElse(new JSONObject());
        jsonObject.put("param" + index, values);
        alarmParameterSettingDTO.setParameterValue(jsonObject);
    }
}
