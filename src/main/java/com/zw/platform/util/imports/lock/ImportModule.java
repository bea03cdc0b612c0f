package com.zw.platform.util.imports.lock;

/**
 * 导入模块
 */
public enum ImportModule {
    /**
     * 标注
     */
    FENCE_MARK
}
