/*
 * Generic page from the paas API: items plus paging metadata.
 */
package com.zw.platform.dto.paas;

import lombok.Data;

import java.util.List;

/**
 * paas云端分页数据
 */
@Data
public class PaasCloudPageDataDTO<T> {
    private List<T> items;

    private PaasCloudPageDTO pageInfo;
}
