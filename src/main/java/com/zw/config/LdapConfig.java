/*
 * Builds the Spring LDAP context source that points at a directory on the loopback address, using
 * the configured base DN.
 */
package com.zw.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.ldap.core.support.LdapContextSource;

/**
 * 目录服务连接：指向内嵌目录(端口由其启动时决定)，基准 DN 为 spring.ldap.base
 */
@Configuration
public class LdapConfig {
    /**
     * DependsOn forces the directoryServer bean to be created first, so the local.ldap.port value
     * read here is available.
     */
    @Bean
    @DependsOn("directoryServer")
    public LdapContextSource ldapContextSource(@Value("${local.ldap.port}") int port,
        @Value("${spring.ldap.base}") String base) {
        LdapContextSource source = new LdapContextSource();
        source.setUrl("ldap://127.0.0.1:" + port);
        source.setBase(base);
        // No user DN or password is set, and read-only operations bind anonymously.
        source.setAnonymousReadOnly(true);
        return source;
    }
}
