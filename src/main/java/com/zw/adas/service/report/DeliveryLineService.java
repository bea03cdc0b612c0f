/*
 * Serves delivery-note line reports: it pages LineRecordDto results for a query, exports them for
 * a query to an HTTP response, and records driver line information taken from a T809Message.
 */
package com.zw.adas.service.report;

import com.github.pagehelper.Page;
import com.zw.adas.domain.report.deliveryLine.LineRecordDto;
import com.zw.adas.domain.report.query.DeliveryLineQuery;
import com.zw.protocol.msg.t809.T809Message;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 送货单线路报表service
 */
public interface DeliveryLineService {

    Page<LineRecordDto> pageList(DeliveryLineQuery query);

    boolean export(DeliveryLineQuery query, HttpServletResponse response) throws IOException;

    void addDrvLineInfo(T809Message t809Message);
}
