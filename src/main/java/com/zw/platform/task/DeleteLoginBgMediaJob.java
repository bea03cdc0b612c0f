/*
 * Quartz job that removes files users uploaded yesterday but that nothing now references. It takes
 * the Spring context from the scheduler context under "applicationContextKey" and reads
 * yesterday's upload list from Redis. It drops every URL that some MediaInfoService bean still
 * reports as in use, deletes the remaining files from disk, and then removes the Redis record. All
 * exceptions are logged, never rethrown, so Quartz always sees a normal finish.
 */
package com.zw.platform.task;

import com.zw.common.utils.DateUtil;
import com.zw.platform.basic.constant.RedisKeyEnum;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.service.common.MediaInfoService;
import com.zw.platform.service.common.PlatformMediaService;
import com.zw.platform.service.common.impl.PlatformLocationMediaServiceImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * 定时删除用户上传且没有使用的多媒体文件
 */
public class DeleteLoginBgMediaJob implements Job {

    private static final Logger logger = LoggerFactory.getLogger(DeleteLoginBgMediaJob.class);

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {

        try {
            // 获取spring的容器
            ApplicationContext applicationContext = (ApplicationContext) jobExecutionContext.getScheduler().getContext()
                    .get("applicationContextKey");

            // With no context the run ends quietly. The day's record is left in place, and later
            // runs never reach it because each run builds its key from its own previous day.
            if (Objects.isNull(applicationContext)) {
                return;
            }

            PlatformMediaService mediaService = applicationContext.getBean(PlatformLocationMediaServiceImpl.class);

            if (Objects.isNull(mediaService)) {
                return;
            }

            // The Redis key comes from yesterday's start date formatted as yyyy-MM-dd, so each run
            // handles exactly one calendar day's uploads.
            String yesterday = DateUtil.getYesterdayStartTime("yyyy-MM-dd");

            RedisKey redisKey = RedisKeyEnum.USER_MEDIA_UPLOAD_HISTORY.of(yesterday);

            // 用户昨天上传的文件地址
            List<String> historyMediaUrl = RedisHelper.getList(redisKey);

            // No uploads recorded for that day means nothing to delete, and no key exists to
            // remove.
            if (CollectionUtils.isEmpty(historyMediaUrl)) {
                return;
            }

            // 过滤所有有使用的文件
            historyMediaUrl.removeAll(getAllUsingFileUrl(applicationContext));

            // After removeAll, only URLs that no media service reports as in use remain. Each one
            // is mapped to a local path through getAccessUrl, and URLs whose file is already gone
            // are skipped.
            historyMediaUrl.forEach(pathUrl -> {
                File targetFile = new File(mediaService.getAccessUrl(pathUrl));

                if (targetFile.exists()) {
                    targetFile.delete();
                }
            });

            // 删除昨天的上传记录
            RedisHelper.delete(redisKey);
            // The logged count is the number of unused URLs left after filtering, including any
            // whose file did not exist on disk.
            logger.info("定时删除用户上传且没有使用多媒体文件,共{}个", historyMediaUrl.size());
        } catch (Exception e) {
            logger.error("定时删除用户上传且没有使用多媒体文件异常", e);
        }

    }

    /**
     * 获取所有使用中的文件路径
     * 
     * @param applicationContext
     * @return
     */
    private List<String> getAllUsingFileUrl(ApplicationContext applicationContext) {
        // Every MediaInfoService bean adds its paths to one list. Duplicates across services are
        // harmless because removeAll drops each matching entry.
        Map<String, MediaInfoService> beansOfType = applicationContext.getBeansOfType(MediaInfoService.class);

        List<String> allUsingFileUrl = new ArrayList<>();

        beansOfType.forEach((id, service) -> allUsingFileUrl.addAll(service.getAllMediaPath()));

        return allUsingFileUrl;
    }
}
