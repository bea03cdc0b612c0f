/*
 * Driver tree search request pairing a search type code with a search value. The meaning of each
 * searchModel value is not defined in this class, and either field may be null.
 */
package com.zw.forklift.dto.req;

/**
 * <p>
 * 驾驶员树查询请求
 *
 */
public class ForkliftDriverTreeReq {
    /** 搜索参数类型 */
    private Integer searchModel;

    /** 搜索参数 */
    private String searchValue;

    public Integer getSearchModel() {
        return searchModel;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchModel(Integer searchModel) {
        this.searchModel = searchModel;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }
}
