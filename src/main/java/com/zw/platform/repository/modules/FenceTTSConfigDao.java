/*
 * MyBatis mapper for text-to-speech content attached to fence configs: batch insert, listing and
 * deletion by config ids, and lookup for one config.
 */
package com.zw.platform.repository.modules;

import com.zw.platform.domain.functionconfig.FenceTTSConfigDO;
import com.zw.platform.domain.functionconfig.FenceTTSContentDO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 围栏配置TTS
 */
public interface FenceTTSConfigDao {

    boolean addFenceConfigTTsInfo(@Param("list") List<FenceTTSConfigDO> list);

    List<FenceTTSContentDO> listFenceTTSContent(@Param("fenceConfigIds") Set<String> fenceConfigIds);

    /**
     * Returns the number of rows deleted.
     */
    int deleteFenceTTS(@Param("fenceConfigIds") Set<String> fenceConfigIds);

    List<FenceTTSContentDO> getFenceTTSByConfigId(@Param("fenceConfigId") String fenceConfigId);
}
