/*
 * Thin wrapper that hands a cloud JSON reply to PaasCloudUrlUtil and returns the typed elements of
 * its data list.
 */
package com.zw.common.utils;

import com.zw.platform.util.paas.PaasCloudUrlUtil;

import java.util.List;

/**
 * paas云端结果解析
 */
public class PassCloudResultUtil {

    /**
     * 云端应答data中的列表(可修改), 失败时为空列表
     */
    public static <T> List<T> getListResult(String json, Class<T> clazz) {
        return PaasCloudUrlUtil.getResultListData(json, clazz);
    }
}
