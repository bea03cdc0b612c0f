/*
 * Paging metadata from the paas API: page, page size and totals.
 */
package com.zw.platform.dto.paas;

import lombok.Data;

/**
 * paas云端分页信息
 */
@Data
public class PaasCloudPageDTO {
    private long page;

    private long pageSize;

    private long total;

    private long totalPage;
}
