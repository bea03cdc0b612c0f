/*
 * Row of the maintenance item list; every field, price included, is held as text.
 */
package com.zw.xz.dto.maintain.items;

import lombok.Data;

/**
 * 维保项目列表实体
 */
@Data
public class MaintainItemDTO {
    private String id;

    private String item;

    private String model;

    private String partNumber;

    private String units;

    private String price;
}
