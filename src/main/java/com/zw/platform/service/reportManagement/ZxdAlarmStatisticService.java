/*
 * Declares the handling of alarm-statistic requests: paged listing and export of request messages,
 * paged and single reads of their detail records, adding, updating and deleting details, and
 * sending the acknowledgement for a request by its id.
 */
package com.zw.platform.service.reportManagement;

import com.zw.common.domain.BaseQueryBean;
import com.zw.common.domain.JsonResultBean;
import com.zw.common.domain.PageGridBean;
import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticUpdateForm;
import com.zw.platform.domain.reportManagement.zxd.AlarmStatisticUploadForm;
import com.zw.platform.dto.reportManagement.zxd.AlarmStatisticDetailDTO;
import com.zw.platform.dto.reportManagement.zxd.AlarmStatisticMsgQuery;

import java.io.IOException;

/**
 * 深圳车险报警统计: 上级平台的统计请求, 应答文件的管理与应答
 */
public interface ZxdAlarmStatisticService {

    PageGridBean listAlarmStatisticReqMsg(AlarmStatisticMsgQuery queryParam);

    PageGridBean listDetail(Long id, BaseQueryBean baseQueryBean);

    AlarmStatisticDetailDTO getDetailById(Long id);

    /**
     * Adding declares IOException, while updating and deleting declare any Exception, so callers
     * must handle both.
     */
    void addStatisticDetail(AlarmStatisticUploadForm uploadFrom) throws IOException;

    void updateStatisticDetail(AlarmStatisticUpdateForm updateForm) throws Exception;

    void deleteStatisticDetail(Long id) throws Exception;

    JsonResultBean export(AlarmStatisticMsgQuery queryParam);

    void sendAlarmStatisticMsgAck(Long id);
}
