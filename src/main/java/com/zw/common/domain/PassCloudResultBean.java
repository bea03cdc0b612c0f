/*
 * Parses a paged answer from the paas cloud into a result with a success flag, a message,
 * assembled items and page info. A new instance, which is also what getDefaultPageInstance
 * returns, is successful, with an empty list and default page info. getPageInstance sets success
 * to false when there is no answer or the code does not match the success code. When the answer
 * succeeds, it fills the items and page info from the data part.
 */
package com.zw.common.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.platform.dto.paas.PaasCloudPageDTO;
import com.zw.platform.dto.paas.PaasCloudResultDTO;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * paas云端分页查询结果: 组装后的数据列表和云端分页信息
 */
@Data
public class PassCloudResultBean {
    private boolean success = true;

    private String message;

    private List<?> items = new ArrayList<>();

    private PaasCloudPageDTO pageInfo = new PaasCloudPageDTO();

    /**
     * 空分页结果
     */
    public static PassCloudResultBean getDefaultPageInstance() {
        return new PassCloudResultBean();
    }

    /**
     * 解析云端分页应答
     * @param json     云端应答 {code, message, data: {items, pageInfo}}
     * @param assemble 把items的json组装成结果列表
     */
    public static PassCloudResultBean getPageInstance(String json, Function<String, List<?>> assemble) {
        PassCloudResultBean resultBean = new PassCloudResultBean();
        JSONObject result = json == null ? null : JSON.parseObject(json);
        // A null input, or a code that differs from PaasCloudResultDTO.SUCCESS_CODE, marks a
        // failure. The message is a fixed "no response" text when nothing could be parsed, and
        // otherwise the cloud's own message.
        if (result == null || !Objects.equals(PaasCloudResultDTO.SUCCESS_CODE, result.getInteger("code"))) {
            resultBean.setSuccess(false);
            resultBean.setMessage(result == null ? "paas云端无应答" : result.getString("message"));
            return resultBean;
        }
        JSONObject data = result.getJSONObject("data");
        // A successful answer without data still counts as success, with an empty item list and
        // default page info.
        if (data == null) {
            return resultBean;
        }
        // The default page info is replaced only when the answer carries one, so pageInfo is never
        // null.
        PaasCloudPageDTO pageInfo = data.getObject("pageInfo", PaasCloudPageDTO.class);
        if (pageInfo != null) {
            resultBean.setPageInfo(pageInfo);
        }
        // The assembler gets the raw items JSON text, which is null when the items field is
        // absent. A null list from it becomes an empty list.
        List<?> items = assemble.apply(data.getString("items"));
        resultBean.setItems(items == null ? new ArrayList<>() : items);
        return resultBean;
    }
}
