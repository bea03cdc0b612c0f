/*
 * MyBatis mapper returning extra usernames linked to an enterprise; the set holds each name once.
 */
package com.zw.platform.repository.modules;

import org.apache.ibatis.annotations.Param;

import java.util.Set;

/**
 * 企业的额外安监用户(接收过岗安检信息)
 */
public interface OrgInspectionExtraUserDAO {

    Set<String> listUsernameByOrgId(@Param("orgId") String orgId);
}
