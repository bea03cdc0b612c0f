/*
 * Paged response body built from one of two page sources: a PageHelper Page or paas cloud page
 * info. The constructors copy the records along with the totals, page number, page size and page
 * count. Without a page source, records stay an empty list and the counts stay zero.
 */
package com.zw.common.domain;

import com.github.pagehelper.Page;
import com.zw.platform.dto.paas.PaasCloudPageDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果返回实体
 */
@Data
public class PageGridBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;

    private String msg;

    private List<?> records = new ArrayList<>();

    private long totalRecords;

    private long page;

    private long pageSize;

    private long totalPages;

    public PageGridBean() {
        this.success = true;
    }

    public PageGridBean(boolean success) {
        this.success = success;
    }

    public PageGridBean(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    /**
     * Takes the totals and page numbers from the cloud's page info as they are, with no
     * recalculation.
     */
    public PageGridBean(List<?> records, PaasCloudPageDTO pageInfo) {
        this.success = true;
        this.records = records;
        this.totalRecords = pageInfo.getTotal();
        this.page = pageInfo.getPage();
        this.pageSize = pageInfo.getPageSize();
        this.totalPages = pageInfo.getTotalPage();
    }

    public PageGridBean(Page<?> page, boolean success) {
        this.success = success;
        // Copies the Page's rows into a plain ArrayList, so the serialized records are a simple
        // list.
        this.records = new ArrayList<>(page);
        this.totalRecords = page.getTotal();
        this.page = page.getPageNum();
        this.pageSize = page.getPageSize();
        this.totalPages = page.getPages();
    }

    /**
     * After copying the Page, replaces its page number and size with the values the query asked
     * for. For example, a query for page 2 with limit 50 reports 2 and 50, whatever the Page
     * holds.
     */
    public PageGridBean(BaseQueryBean query, Page<?> page, boolean success) {
        this(page, success);
        this.page = query.getPage();
        this.pageSize = query.getLimit();
    }
}
