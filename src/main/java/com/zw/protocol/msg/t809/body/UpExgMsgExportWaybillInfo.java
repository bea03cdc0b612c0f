/*
 * Builds the body of an electronic waybill upload from a WaybillDO. The number, goods, start and
 * end are joined into one labelled text, and its length is recorded.
 */
package com.zw.protocol.msg.t809.body;

import com.zw.common.utils.ConstantUtil;
import com.zw.platform.domain.xizang809.WaybillDO;
import lombok.Data;

/**
 * 上报车辆电子运单(0x120B)的消息体: 运单长度与运单内容
 */
@Data
public class UpExgMsgExportWaybillInfo {

    private Integer ewaybillLength;

    private String ewaybillInfo;

    public static UpExgMsgExportWaybillInfo fromWaybillDO(WaybillDO waybill) {
        UpExgMsgExportWaybillInfo info = new UpExgMsgExportWaybillInfo();
        info.setEwaybillInfo(String.format("运单编号:%s;货物名称:%s;起运地:%s;目的地:%s", waybill.getWaybillNumber(),
            waybill.getGoodsName(), waybill.getStartAddress(), waybill.getEndAddress()));
        // The length counts bytes in T808_STRING_CODE, not characters, so a multi-byte character
        // adds more than one.
        info.setEwaybillLength(info.getEwaybillInfo().getBytes(ConstantUtil.T808_STRING_CODE).length);
        return info;
    }
}
