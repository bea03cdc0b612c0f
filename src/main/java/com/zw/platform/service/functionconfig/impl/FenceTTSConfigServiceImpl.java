/*
 * Keeps each fence config's TTS message template choices in the database and mirrors them into one
 * Redis hash per fence config id. Adding turns each form into up to two rows, type 0 for the
 * enter-fence template and type 1 for the over-speed template, inserts them, and only then writes
 * Redis. Updating deletes a config's rows and Redis key, then re-adds from the form. Deletion
 * removes DB rows and Redis keys together, and reads come straight from the DAO.
 */
package com.zw.platform.service.functionconfig.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.zw.common.SystemHelper;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.domain.functionconfig.FenceTTSConfigDO;
import com.zw.platform.domain.functionconfig.FenceTTSContentDO;
import com.zw.platform.domain.functionconfig.form.FenceConfigForm;
import com.zw.platform.repository.modules.FenceTTSConfigDao;
import com.zw.platform.service.functionconfig.FenceTTSConfigService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能描述: 围栏TTS配置服务实现类
 */
@Service
public class FenceTTSConfigServiceImpl implements FenceTTSConfigService {

    @Autowired
    private FenceTTSConfigDao fenceTTSConfigDao;

    @Override
    public void addFenceTTSInfo(List<FenceConfigForm> fenceConfigList) {
        List<FenceTTSConfigDO> addEntityList = getAddEntity(fenceConfigList);
        // Forms with no non-blank template yield nothing, so neither the database nor Redis is
        // touched.
        if (CollectionUtils.isEmpty(addEntityList)) {
            return;
        }
        // 新增到库里
        boolean result = fenceTTSConfigDao.addFenceConfigTTsInfo(addEntityList);
        // A failed insert leaves Redis unwritten, so the cache never gains rows the insert
        // reported as unsaved.
        if (!result) {// 新增失败
            return;
        }
        // 入库成功之后,新增Reids
        addConfigToRedis(addEntityList);
    }


    private List<FenceTTSConfigDO> getAddEntity(List<FenceConfigForm> fenceConfigList) {

        List<FenceTTSConfigDO> ttsConfigDOList = new ArrayList<>();
        // One username, read once, is stamped on every row built in this call.
        String userName = SystemHelper.getCurrentUsername();
        for (FenceConfigForm fenceConfigForm : fenceConfigList) {
            // A form with both templates set yields two rows sharing its fence config id; blank
            // templates yield none.
            if (StringUtils.isNotBlank(fenceConfigForm.getSendTTSWhenIntoFence())) {
                FenceTTSConfigDO inFenceTTSConfigDO = new FenceTTSConfigDO();
                inFenceTTSConfigDO.setFenceConfigId(fenceConfigForm.getId());
                inFenceTTSConfigDO.setMessageTemplateId(fenceConfigForm.getSendTTSWhenIntoFence());
                inFenceTTSConfigDO.setType(0);
                inFenceTTSConfigDO.setCreateDataUsername(userName);
                ttsConfigDOList.add(inFenceTTSConfigDO);
            }

            if (StringUtils.isNotBlank(fenceConfigForm.getSendTTSWhenOverSpeed())) {
                FenceTTSConfigDO overSpeedTTSConfigDO = new FenceTTSConfigDO();
                overSpeedTTSConfigDO.setFenceConfigId(fenceConfigForm.getId());
                overSpeedTTSConfigDO.setMessageTemplateId(fenceConfigForm.getSendTTSWhenOverSpeed());
                overSpeedTTSConfigDO.setType(1);
                overSpeedTTSConfigDO.setCreateDataUsername(userName);
                ttsConfigDOList.add(overSpeedTTSConfigDO);
            }
        }
        return ttsConfigDOList;
    }


    private void addConfigToRedis(List<FenceTTSConfigDO> addEntityList) {
        Map<RedisKey, Map<String, String>> monitorRedisMap = new HashMap<>(addEntityList.size());

        // 根据子表的配置Id 进行分组
        Map<String, List<FenceTTSConfigDO>> listMap = addEntityList.stream().collect(Collectors.groupingBy(FenceTTSConfigDO::getFenceConfigId));
        // Rows are grouped by fence config id; groupingBy throws NullPointerException if a row's
        // id is null.
        listMap.forEach((fenceConfigId, ttsList) -> {
            Map<String, String> ttsMap = new HashMap<>();
            // Each hash maps the type as a string to its template id, e.g. {"0": enter template,
            // "1": over-speed template}; a repeated id and type keeps the later template.
            ttsList.forEach(ttsDO -> ttsMap.put(ttsDO.getType().toString(), ttsDO.getMessageTemplateId()));
            monitorRedisMap.put(RedisKeyEnum.FENCE_CONFIG_TTS_MESSAGE.of(fenceConfigId), ttsMap);
        });

        RedisHelper.batchAddToHash(monitorRedisMap);
    }

    @Override
    public Map<String, List<FenceTTSContentDO>> getTTSInfoByFenceConfigId(Set<String> fenceConfigIds) {
        // A null DAO result becomes an empty map, and ids with no TTS rows are absent from the
        // result.
        return Optional.ofNullable(fenceTTSConfigDao.listFenceTTSContent(fenceConfigIds))
                .orElse(new ArrayList<>())
                .stream()
                .collect(Collectors.groupingBy(FenceTTSContentDO::getFenceConfigId));
    }

    @Override
    public void updateFenceTTSInfo(FenceConfigForm fenceConfigForm) {
        // Old rows and the Redis key are removed before re-adding, so a form with neither template
        // clears this config's TTS settings.
        String fenceConfigId = fenceConfigForm.getId();
        // A blank id skips the update, leaving existing rows and Redis untouched.
        if (StringUtils.isBlank(fenceConfigId)) {
            return;
        }
        // 先删除原有配置
        deleteTTSByFenceConfigId(Sets.newHashSet(fenceConfigId));
        // 删除redis
        RedisHelper.delete(RedisKeyEnum.FENCE_CONFIG_TTS_MESSAGE.of(fenceConfigId));
        // 再添加新的请求
        addFenceTTSInfo(Lists.newArrayList(fenceConfigForm));
    }

    @Override
    public void deleteTTSByFenceConfigId(Set<String> fenceConfigIds) {
        // Null or empty input returns before any DAO or Redis delete is issued.
        if (CollectionUtils.isEmpty(fenceConfigIds)) {
            return;
        }
        // 删除DB
        fenceTTSConfigDao.deleteFenceTTS(fenceConfigIds);

        // 删除Redis
        List<RedisKey> deleteRedisKey = fenceConfigIds.stream().map(RedisKeyEnum.FENCE_CONFIG_TTS_MESSAGE::of).collect(Collectors.toList());
        // Each id's Redis hash key is removed after the DB delete, whether or not that id had
        // rows.
        RedisHelper.batchDelete(deleteRedisKey);
    }

    @Override
    public List<FenceTTSContentDO> getTTSInfo(String fenceConfigId) {
        // Unlike getTTSInfoByFenceConfigId, the DAO result is returned without null handling.
        return fenceTTSConfigDao.getFenceTTSByConfigId(fenceConfigId);
    }
}
