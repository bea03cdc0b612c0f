/*
 * Records offline export requests in the database, and pushes export results to the requesting
 * user over STOMP messaging when a messaging template exists.
 */
package com.zw.platform.service.offlineExport.impl;

import com.zw.common.SystemHelper;
import com.zw.platform.domain.basicinfo.OfflineExportInfo;
import com.zw.platform.repository.modules.offlineExport.OfflineExportDao;
import com.zw.platform.service.offlineExport.OfflineExportService;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;

@Service
public class OfflineExportServiceImpl implements OfflineExportService {

    @Autowired
    private OfflineExportDao offlineExportDao;

    @Autowired
    private ObjectProvider<SimpMessagingTemplate> messagingTemplate;

    @Override
    public boolean addOfflineExport(OfflineExportInfo info) {
        // Stamps the caller's own object with the current user and time before the insert, so the
        // caller sees these values afterwards.
        info.setUsername(SystemHelper.getCurrentUsername());
        info.setCreateDateTime(new Date());
        return offlineExportDao.addOfflineExport(info);
    }

    @Override
    public void senExportResultMsg(Map<String, String> result) {
        SimpMessagingTemplate template = messagingTemplate.getIfAvailable();
        // With no template bean the result is dropped silently; with one, Spring sends it to that
        // user's destination for /topic/offlineExport.
        if (template != null) {
            template.convertAndSendToUser(SystemHelper.getCurrentUsername(), "/topic/offlineExport", result);
        }
    }
}
