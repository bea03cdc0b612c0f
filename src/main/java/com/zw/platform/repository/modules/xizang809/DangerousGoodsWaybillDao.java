/*
 * MyBatis mapper listing dangerous-goods waybills that match a WaybillQuery.
 */
package com.zw.platform.repository.modules.xizang809;

import com.zw.platform.domain.xizang809.WaybillDO;
import com.zw.platform.domain.xizang809.query.WaybillQuery;

import java.util.List;

/**
 * 危险品电子运单
 */
public interface DangerousGoodsWaybillDao {

    List<WaybillDO> listWaybill(WaybillQuery query);
}
