package com.zw.platform.basic.dto;

import javax.naming.Name;

import lombok.Data;

/**
 * 目录中的用户
 */
@Data
public class UserDTO {
    /**
     * 用户条目DN(相对base)
     */
    private Name id;
    /**
     * 用户条目DN(同id, 用户组member值)
     */
    private Name member;
    /**
     * entryUUID
     */
    private String uuid;
    /**
     * 登录名(uid)
     */
    private String username;
    /**
     * 真实姓名
     */
    private String fullName;
    /**
     * 所属企业DN(相对base)
     */
    private String orgDn;
    /**
     * 所属企业名称
     */
    private String orgName;
}
