package com.zw.platform.repository.modules.notice;

import com.zw.platform.domain.notice.PlatformNoticeDO;
import com.zw.platform.dto.notice.PlatformNoticeListDTO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 功能描述：平台通知
 */
public interface PlatformNoticeDao {
    /**
     * 新增通知信息
     *
     * @param platformNoticeDO
     * @return
     */
    boolean addPlatformNotice(PlatformNoticeDO platformNoticeDO);

    /**
     * 更新通知信息
     *
     * @param platformNoticeDO
     * @return
     */
    boolean updatePlatformNotice(PlatformNoticeDO platformNoticeDO);

    /**
     * 删除通知信息
     *
     * @param noticeId
     * @return
     */
    boolean deletePlatformNotice(String noticeId);

    /**
     * 批量删除通知信息
     *
     * @param ids
     * @return
     */
    boolean deletePlatformNoticeByBatch(@Param("ids") Set<String> ids);

    /**
     * 根据ID获取通知信息
     *
     * @param noticeId 通知Id
     * @return
     */
    PlatformNoticeDO getById(String noticeId);

    /**
     * 根据ID 获取通知集合通知集合
     *
     * @param ids 通知Ids
     * @return List<PlatformNoticeDO>
     */
    List<PlatformNoticeDO> getByIds(@Param("ids") Set<String> ids);


    /**
     * 获取未过期的通知
     *
     * @return List<PlatformNoticeDO>
     */
    List<PlatformNoticeDO> getNotExpiredNotice();

    /**
     * 获取列表数据
     *
     * @param orgId
     * @param keyword
     * @return
     */
    List<PlatformNoticeListDTO> getListByOrgId(@Param("orgId") String orgId, @Param("simpleQueryParam") String keyword);
}
