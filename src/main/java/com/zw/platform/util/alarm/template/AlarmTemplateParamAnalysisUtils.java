/*
 * Flattens an alarm parameter template into a map from alarm type code to a JSON parameter string,
 * which the Javadoc describes as Redis content. Each template list goes to the helper that fits
 * its shape: setting-type mapping, IO type keys, video position groups or platform rules. Every
 * helper treats a null list as empty. Results are merged with putAll in a fixed order, so a later
 * group overwrites an earlier one on the same code. Dispatch and forklift alarm codes are added
 * last with fixed push types 2 and 1.
 */
package com.zw.platform.util.alarm.template;

import com.alibaba.fastjson.JSONObject;
import com.zw.app.domain.alarm.AlarmSetTypeAndAlarmTypeMappingRelationEnum;
import com.zw.app.domain.alarm.AlarmTypePosEnum;
import com.zw.platform.domain.vas.alram.AlarmParameterSettingDTO;
import com.zw.platform.domain.vas.alram.IoAlarmSettingDTO;
import com.zw.platform.domain.vas.alram.template.AlarmParameterItemDO;
import com.zw.platform.util.common.AlarmTypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * <p>
 * Description: 报警模板参数解析工具类 <br>
 * </p>
 */
public class AlarmTemplateParamAnalysisUtils {

    /**
     * 推送方式key
     */
    private static final String PUSH_TYPE_KEY = "pushType";

    /**
     * 将报警模板参数实体类转成JSON 字符串形式
     * 
     * @param alarmParameterSetting 报警参数实体类
     * @return Map<String, String>
     */
    public static Map<String, String> getParamSaveRedisContent(AlarmParameterItemDO alarmParameterSetting) {
        // 报警类型及参数信息
        Map<String, String> alarmTypeParam = new HashMap<>();
        // 终端报警设置
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getTerminalAlarmList()));
        // 终端高精度报警设置
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getF3highPrecisionAlarmList()));
        // 终端传感器报警配置
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getF3sensorAlarmList()));
        // 平台报警设置
        alarmTypeParam.putAll(analysisPlateAlarmSetting(alarmParameterSetting.getPlatformAlarmList()));
        // 设备IO报警设置
        alarmTypeParam.putAll(analysisIOAlarmSetting(alarmParameterSetting.getDeviceIoAlarmList()));
        // IO采集报警设置1、2
        alarmTypeParam.putAll(analysisIOAlarmSetting(alarmParameterSetting.getIoCollectionOneAlarmList()));
        // IO collection two is merged after IO collection one, so if both define the same alarm
        // type, the value from collection two is kept.
        alarmTypeParam.putAll(analysisIOAlarmSetting(alarmParameterSetting.getIoCollectionTwoAlarmList()));

        // The Zym list has the same shape as the terminal lists and is expanded through the same
        // setting-type-to-alarm-type mapping.
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getZymList()));
        // 终端接口-F3极长待机报警设置
        alarmTypeParam.putAll(analysisAlarmSetting(alarmParameterSetting.getF3ExtraLongStandbyList()));

        // 视频报警设置
        alarmTypeParam.putAll(analysisVideoAlarmSetting(alarmParameterSetting.getVideoAlarmList()));

        // 调度报警类型使用默认推送方式
        AlarmTypeUtil.DISPATCH_ALARM_TYPE_LIST
                .forEach(code -> alarmTypeParam.put(String.valueOf(code), getDefaultParamStr(2)));

        // 叉车报警类型使用默认推送方式
        AlarmTypeUtil.FORKLIFT_ALARM_POS_LIST
                .forEach(code -> alarmTypeParam.put(String.valueOf(code), getDefaultParamStr(1)));

        // The dispatch and forklift loops run after all parsing, so their push-type-only JSON
        // replaces any parsed value for the same code.
        return alarmTypeParam;
    }

    /**
     * 解析报警设置
     * 
     * @param alarmParameters
     * @return
     */
    private static Map<String, String> analysisAlarmSetting(List<AlarmParameterSettingDTO> alarmParameters) {
        // Each item's setting type expands to a set of alarm type codes, and all codes in the set
        // receive the same JSON. If items share a code, the later item wins.
        Map<String, String> redisHashMap = new HashMap<>();

        Optional.ofNullable(alarmParameters).orElse(new ArrayList<>()).forEach(data -> {
            Integer pushType = data.getAlarmPush();
            String alarmType = data.getAlarmSettingType();

            Set<String> alarmTypeSet =
                AlarmSetTypeAndAlarmTypeMappingRelationEnum.getAlarmTypeSetByAlarmSettingType(alarmType);

            // When present, the item's own JSONObject is used and gets pushType added, so the
            // input DTO is changed as well.
            JSONObject paramValues = Optional.ofNullable(data.getParameterValue()).orElse(new JSONObject());
            paramValues.put(PUSH_TYPE_KEY, pushType);

            alarmTypeSet.forEach(pos -> redisHashMap.put(pos, paramValues.toJSONString()));

            // 设置类型67额外对应报警类型14411，只带推送方式
            if ("67".equals(alarmType)) {
                // For example, setting type "67" with push 1 also writes "14411" as
                // {"pushType":1}. It is written after the mapped codes, so it wins if the mapping
                // also yields 14411.
                redisHashMap.put("14411", getDefaultParamStr(pushType));
            }
        });

        return redisHashMap;
    }

    /**
     * IO报警参数解析
     * 
     * @param ioAlarmParameters
     * @return
     */
    private static Map<String, String> analysisIOAlarmSetting(List<IoAlarmSettingDTO> ioAlarmParameters) {
        // IO settings need no mapping: the setting type string itself is the key. Each item gives
        // one entry, and for duplicate types the last one is kept.
        Map<String, String> redisHashMap = new HashMap<>();

        Optional.ofNullable(ioAlarmParameters).orElse(new ArrayList<>()).forEach(data -> {

            // IO接口与报警类型的id下标一致
            Integer pushType = data.getAlarmPush();
            String alarmType = data.getAlarmSettingType();

            JSONObject paramValues = Optional.ofNullable(data.getParameterValue()).orElse(new JSONObject());
            paramValues.put(PUSH_TYPE_KEY, pushType);

            redisHashMap.put(alarmType, paramValues.toJSONString());
        });

        return redisHashMap;
    }

    /**
     * 解析视频报警参数
     * 
     * @param videoAlarmParameters
     * @return
     */
    private static Map<String, String> analysisVideoAlarmSetting(List<AlarmParameterSettingDTO> videoAlarmParameters) {

        // Video setting types either expand to fixed position groups from AlarmTypePosEnum or
        // stand for themselves, and every resulting position gets the same JSON.
        Map<String, String> redisHashMap = new HashMap<>();

        Optional.ofNullable(videoAlarmParameters).orElse(new ArrayList<>()).forEach(param -> {
            String pos = param.getAlarmSettingType();

            JSONObject paramValue = Optional.ofNullable(param.getParameterValue()).orElse(new JSONObject());
            paramValue.put(PUSH_TYPE_KEY, param.getAlarmPush());

            List<Integer> posArray = new ArrayList<>();

            // A null setting type throws NullPointerException at this switch, and the exception is
            // not caught here.
            switch (pos) {
                case "125":
                    posArray.addAll(AlarmTypePosEnum.POS_125.getPos());
                    break;
                case "126":
                    posArray.addAll(AlarmTypePosEnum.POS_126.getPos());
                    break;
                case "127":
                    // 127 对应两组报警位置
                    posArray.addAll(AlarmTypePosEnum.POS_1271.getPos());
                    // Type "127" gathers positions from both POS_1271 and POS_1272, so one setting
                    // fills two groups of codes.
                    posArray.addAll(AlarmTypePosEnum.POS_1272.getPos());
                    break;
                case "130":
                    posArray.addAll(AlarmTypePosEnum.POS_130.getPos());
                    break;
                // 其余（含128、129、132）直接以设置类型作为报警位置
                default:
                    // For example, "128" becomes the single key "128". A non-numeric setting type
                    // throws NumberFormatException and ends the whole parse.
                    posArray.add(Integer.parseInt(pos));
                    break;
            }
            posArray.forEach(alarmType -> redisHashMap.put(alarmType.toString(), paramValue.toJSONString()));
        });

        return redisHashMap;

    }

    /**
     * 平台报警设置参数解析
     * 
     * @param plateAlarmParameters
     * @return
     */
    private static Map<String, String> analysisPlateAlarmSetting(List<AlarmParameterSettingDTO> plateAlarmParameters) {

        Map<String, String> redisHashMap = new HashMap<>();

        // Null or empty input gives an empty map, so the stream below never sees a null list.
        if (CollectionUtils.isEmpty(plateAlarmParameters)) {
            return redisHashMap;
        }

        // Duplicate setting types keep the later item, so each type is processed once. HashMap
        // iteration order decides which type's entries are written first when codes overlap.
        Map<String, AlarmParameterSettingDTO> alarmTypeParamMap = plateAlarmParameters.stream().collect(
            Collectors.toMap(AlarmParameterSettingDTO::getAlarmSettingType, Function.identity(), (key1, key2) -> key2));

        alarmTypeParamMap.forEach((alarmType, paramEntity) -> {
            Integer alarmPush = paramEntity.getAlarmPush();
            // The extra codes for "77" and "75" carry only the push type. They are written before
            // the mapped codes, so a mapped code that matches one of them replaces it.
            if ("77".equals(alarmType)) {
                // 77 额外对应 7702、7703
                redisHashMap.put("7702", getDefaultParamStr(alarmPush));
                redisHashMap.put("7703", getDefaultParamStr(alarmPush));
            }

            // 75 额外对应 147
            if ("75".equals(alarmType)) {
                redisHashMap.put("147", getDefaultParamStr(alarmPush));
            }

            // 82 额外对应 218
            if ("82".equals(alarmType)) {
                // Code "218" is built from the setting type "82" itself, while the mapped codes
                // below pass each code to the strategy.
                redisHashMap.put("218",
                        AlarmTemplateParamStrategy.getParamEntity(alarmType, paramEntity).toJSONString());

            }

            Set<String> alarmTypeSet = AlarmSetTypeAndAlarmTypeMappingRelationEnum
                .getAlarmTypeSetByAlarmSettingType(alarmType);
            for (String pos : alarmTypeSet) {
                // For each mapped code, AlarmTemplateParamStrategy builds the JSON from that code
                // and the settings item.
                redisHashMap.put(pos, AlarmTemplateParamStrategy.getParamEntity(pos, paramEntity).toJSONString());
            }

        });

        return redisHashMap;

    }

    /**
     * 获取默认参数的参数的Json
     * 
     * @param pushType 推送方式
     * @return String
     */
    private static String getDefaultParamStr(Integer pushType) {

        // For example, push type 2 produces the string {"pushType":2}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(PUSH_TYPE_KEY, pushType);
        return jsonObject.toJSONString();
    }

}
