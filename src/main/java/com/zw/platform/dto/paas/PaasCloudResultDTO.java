/*
 * Generic paas API envelope; compare code with SUCCESS_CODE before reading data.
 */
package com.zw.platform.dto.paas;

import lombok.Data;

/**
 * paas云端接口返回结果: code为10000时成功
 */
@Data
public class PaasCloudResultDTO<T> {
    public static final int SUCCESS_CODE = 10000;

    private Integer code;

    private String message;

    private T data;
}
