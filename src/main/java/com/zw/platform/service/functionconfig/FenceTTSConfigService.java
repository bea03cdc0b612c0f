/*
 * Declares add, batch lookup, update and batch delete of TTS content tied to fence configurations;
 * batch calls take a set of fence-config ids, while getTTSInfo serves a single id.
 */
package com.zw.platform.service.functionconfig;

import com.zw.platform.domain.functionconfig.FenceTTSContentDO;
import com.zw.platform.domain.functionconfig.form.FenceConfigForm;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 围栏TTS配置
 */
public interface FenceTTSConfigService {

    void addFenceTTSInfo(List<FenceConfigForm> fenceConfigList);

    Map<String, List<FenceTTSContentDO>> getTTSInfoByFenceConfigId(Set<String> fenceConfigIds);

    void updateFenceTTSInfo(FenceConfigForm fenceConfigForm);

    void deleteTTSByFenceConfigId(Set<String> fenceConfigIds);

    List<FenceTTSContentDO> getTTSInfo(String fenceConfigId);
}
