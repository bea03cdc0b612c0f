package com.zw.app.repository.update;

import com.zw.app.domain.update.UpdateInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 检查版本更新DAO层接口
 */
public interface UpdateAppDao {

    /**
     * 查询版本更新信息
     *
     * @param platform 平台
     * @return 版本更新信息
     */
    List<UpdateInfo> getVersionInfo(@Param("platform") String platform);

}
