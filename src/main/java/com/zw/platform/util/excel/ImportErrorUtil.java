/*
 * Saves the rows of a failed import as JSON in Redis database 4 for one hour, so an error file can
 * be downloaded later. The key is made from the import module and the current user, giving each
 * user one slot per module.
 */
package com.zw.platform.util.excel;

import com.alibaba.fastjson.JSON;
import com.zw.common.SystemHelper;
import com.zw.platform.basic.core.RedisHelper;
import com.zw.platform.basic.core.RedisKey;
import com.zw.platform.util.imports.lock.ImportModule;

import java.util.List;

/**
 * 导入错误数据: 带错误信息的导入行按 用户+导入模块 存入 Redis(1小时), 供下载错误文件
 */
public class ImportErrorUtil {
    /**
     * 60 * 60 = 3600 seconds, which is one hour.
     */
    private static final int EXPIRE_SECONDS = 60 * 60;

    private static final int DATABASE = 4;

    private ImportErrorUtil() {
    }

    public static RedisKey getErrorKey(ImportModule module) {
        // The key holds no time part, so the same user and module always give the same key.
        return new RedisKey("import_error_" + module.name() + "_" + SystemHelper.getCurrentUsername(), DATABASE);
    }

    public static void putDataToRedis(List<?> dataList, ImportModule module) {
        RedisHelper.setString(getErrorKey(module), JSON.toJSONString(dataList), EXPIRE_SECONDS);
    }
}
