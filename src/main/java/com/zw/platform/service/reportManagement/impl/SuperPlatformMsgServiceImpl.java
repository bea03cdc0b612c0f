/*
 * Saves a superior-platform message by inserting it, as given, through the DAO.
 */
package com.zw.platform.service.reportManagement.impl;

import com.zw.platform.domain.reportManagement.SuperPlatformMsg;
import com.zw.platform.repository.modules.SuperPlatformMsgDao;
import com.zw.platform.service.reportManagement.SuperPlatformMsgService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SuperPlatformMsgServiceImpl implements SuperPlatformMsgService {

    @Autowired
    private SuperPlatformMsgDao superPlatformMsgDao;

    @Override
    public void saveSuperPlatformMsg(SuperPlatformMsg msg) {
        // No checks or duplicate detection happen here; each call issues one insert, and any DAO
        // exception reaches the caller.
        superPlatformMsgDao.insert(msg);
    }
}
