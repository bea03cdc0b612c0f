package com.zw.adas.domain.report.query;

import lombok.Data;

/**
 * 查询条件(尚无实现的报表接口的查询条件)
 */
@Data
public class DeliveryLineQuery {
}
