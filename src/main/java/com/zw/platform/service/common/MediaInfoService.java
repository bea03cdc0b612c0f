/*
 * Declares a single lookup returning the set of media file paths referenced by feedback.
 */
package com.zw.platform.service.common;

import java.util.Set;

public interface MediaInfoService {

    /**
     * 获取所有存在于反馈的多媒体文件
     *
     * @return 所有存在于反馈的多媒体文件
     */
    Set<String> getAllMediaPath();
}
