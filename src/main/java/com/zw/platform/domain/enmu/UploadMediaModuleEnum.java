/*
 * Maps each media upload module key to the subdirectory its files are stored in, and resolves a
 * module key back to its constant.
 */
package com.zw.platform.domain.enmu;

import java.util.Arrays;

/**
 * 平台多媒体文件的归属模块及其存放子目录
 */
public enum UploadMediaModuleEnum {
    /** 登录页背景 */
    LOGIN_BACKGROUND("loginBg", "loginBg"),
    /** 能耗基准发票 */
    CONSUME_CRITERION("consumeCriterion", "energy/consumeCriterion"),
    /** 加油记录发票 */
    REFUEL_RECORD("refuelRecord", "energy/refuelRecord");

    private final String module;
    /**
     * Subdirectory, which may be nested, as energy/refuelRecord is for refuelRecord.
     */
    private final String patch;

    UploadMediaModuleEnum(String module, String patch) {
        this.module = module;
        this.patch = patch;
    }

    public String getModule() {
        return module;
    }

    public String getPatch() {
        return patch;
    }

    public static UploadMediaModuleEnum getModuleEnumByModule(String module) {
        // Exact, case-sensitive match; an unknown or null module gives null, so check the result
        // before calling getPatch.
        return Arrays.stream(values()).filter(e -> e.module.equals(module)).findFirst().orElse(null);
    }
}
