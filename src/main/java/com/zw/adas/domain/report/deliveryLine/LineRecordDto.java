package com.zw.adas.domain.report.deliveryLine;

import lombok.Data;

/**
 * 送货单线路记录(DeliveryLineService 尚无实现)
 */
@Data
public class LineRecordDto {
}
