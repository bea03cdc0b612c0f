package com.zw.platform.service.notice;

import com.github.pagehelper.Page;
import com.zw.common.domain.BaseQueryBean;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.dto.notice.PlatformNoticeAddDTO;
import com.zw.platform.dto.notice.PlatformNoticeDTO;
import com.zw.platform.dto.notice.PlatformNoticeEditDTO;
import com.zw.platform.dto.notice.PlatformNoticeListDTO;

import java.util.List;
import java.util.Set;

/**
 * 功能描述:
 * 平台公告
 */
public interface PlatformNoticeService {

    /**
     * 添加平台公告
     *
     * @param platformNoticeDTO 公告信息
     */
    void addPlatformNotice(PlatformNoticeAddDTO platformNoticeDTO);

    /**
     * 更新平台公告
     *
     * @param editDTO 编辑后的实体
     */
    void updatePlatformNotice(PlatformNoticeEditDTO editDTO);

    /**
     * 删除平台公告
     *
     * @param id 主键
     */
    void deletePlatformNotice(String id);

    /**
     * 批量删除平台公告
     *
     * @param noticeIds 主键
     */
    void deleteByBatch(Set<String> noticeIds);

    /**
     * 获取平台公告分页列表
     *
     * @param baseQueryBean 查询条件
     * @return 公告分页列表
     */
    Page<PlatformNoticeListDTO> listPlatformNotice(BaseQueryBean baseQueryBean);

    /**
     * 导出平台公告
     *
     * @param baseQueryBean 查询条件
     */
    OfflineExportInfo exportPlatformNotice(BaseQueryBean baseQueryBean);

    /**
     * 获取当前登录账号企业能看到的公告
     *
     * @return 符合条件的公告
     */
    List<PlatformNoticeDTO> getOrgCustomizedNotice();

}
