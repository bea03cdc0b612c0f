/*
 * Describes one offline export. getInstance seeds the module and file name and sets status 0.
 * assembleCondition then fills the business id, the JSON condition, the language and an MD5 digest
 * over them. fileName must therefore be set before assembleCondition runs, or the digest is built
 * without it.
 */
package com.zw.platform.domain.basicinfo;

import com.alibaba.fastjson.JSON;
import com.zw.cb.domain.OffLineExportBusinessId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;

import lombok.Data;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 离线导出记录
 */
@Data
public class OfflineExportInfo {
    /**
     * Each new instance gets a fresh random UUID as its id.
     */
    private String id = UUID.randomUUID().toString();
    /**
     * 导出条件的摘要(业务+条件+文件名)
     */
    private String digestId;
    /**
     * 所属模块
     */
    private String module;
    private String fileName;
    /**
     * 业务标识
     */
    private String businessId;
    /**
     * 导出条件(JSON)
     */
    private String queryCondition;
    private String language;
    private String username;
    /**
     * 文件服务器上的路径
     */
    private String realPath;
    private Integer fileSize;
    /**
     * 0:待导出 1:导出中 2:成功 3:失败
     */
    private Integer status;
    private Date createDateTime;
    private Date finishTime;

    public static OfflineExportInfo getInstance(String module, String fileName) {
        OfflineExportInfo info = new OfflineExportInfo();
        info.setModule(module);
        info.setFileName(fileName);
        info.setStatus(0);
        return info;
    }

    /**
     * 带时间戳的xlsx文件名
     */
    public static String getXlsxFileName(String name) {
        // The timestamp has second resolution: name Report gives Report, then fourteen digits,
        // then .xlsx, and two calls in the same second return the same name.
        return name + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".xlsx";
    }

    public void assembleCondition(TreeMap<String, String> condition, OffLineExportBusinessId businessId) {
        // Delegates with a null locale, so language stays null.
        assembleCondition(condition, businessId, null);
    }

    public void assembleCondition(TreeMap<String, String> condition, OffLineExportBusinessId businessId,
        Locale locale) {
        this.businessId = businessId.name();
        // The TreeMap keeps condition keys sorted, so equal conditions serialize to the same JSON
        // text.
        this.queryCondition = JSON.toJSONString(condition);
        this.language = locale == null ? null : locale.toString();
        // The digest covers the business name, the condition JSON and the file name joined
        // together, so the same inputs give the same digestId. A null fileName enters the digest
        // as the text null.
        this.digestId = DigestUtils.md5Hex(this.businessId + this.queryCondition + this.fileName);
    }
}
