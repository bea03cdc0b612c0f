package com.zw.platform.domain.core;

import javax.naming.Name;

import lombok.Data;

/**
 * 目录中的企业(ou=organization 下的 organizationalUnit)
 */
@Data
public class OrganizationLdap {
    /**
     * 条目DN
     */
    private Name id;
    /**
     * 条目唯一标识(entryUUID)
     */
    private String uuid;
    /**
     * ou
     */
    private String ou;
    /**
     * 企业名称
     */
    private String name;
    /**
     * 条目DN(全称,含base)
     */
    private String entryDN;
    /**
     * 上级企业条目DN(全称)
     */
    private String pid;
}
