/*
 * Practitioner id, name and phone; Lombok generates accessors and equality.
 */
package com.zw.api.domain;

import lombok.Data;

/**
 * 从业人员信息
 */
@Data
public class SwProfessionalDO {
    private String id;

    private String name;

    private String phone;
}
