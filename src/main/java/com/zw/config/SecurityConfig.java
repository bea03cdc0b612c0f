/*
 * Authenticates web logins against the directory reached through the injected context source. Each
 * user's authorities are the cn values of groups under ou=Groups whose member attribute holds the
 * user's entry name. prePostEnabled turns on @PreAuthorize checks against those names.
 */
package com.zw.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.ldap.userdetails.DefaultLdapAuthoritiesPopulator;
import org.springframework.security.web.csrf.CookieCsrfTokenRepository;

/**
 * 登录认证：表单登录(带 CSRF 令牌)，用户及权限来自目录服务(权限 = 用户所在的目录组名)
 */
@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class SecurityConfig extends WebSecurityConfigurerAdapter {
    private final LdapContextSource contextSource;

    public SecurityConfig(LdapContextSource contextSource) {
        this.contextSource = contextSource;
    }

    @Override
    protected void configure(AuthenticationManagerBuilder auth) throws Exception {
        DefaultLdapAuthoritiesPopulator authoritiesPopulator =
            new DefaultLdapAuthoritiesPopulator(contextSource, "ou=Groups");
        // {0} here is the authenticated user's full entry name, not the login name.
        authoritiesPopulator.setGroupSearchFilter("(member={0})");
        authoritiesPopulator.setGroupRoleAttribute("cn");
        // No prefix and no upper-casing keep names as stored, e.g. group cn admin yields authority
        // admin, so checks must use that exact string, not a ROLE_-prefixed one.
        authoritiesPopulator.setRolePrefix("");
        authoritiesPopulator.setConvertToUpperCase(false);
        // The login name fills {0} in the uid filter searched under ou=organization.
        auth.ldapAuthentication()
            .contextSource(contextSource)
            .userSearchBase("ou=organization")
            .userSearchFilter("(uid={0})")
            .ldapAuthoritiesPopulator(authoritiesPopulator)
            .rolePrefix("");
    }

    /**
     * Every request needs authentication except the login form and logout; the CSRF cookie stays
     * readable by scripts, and pages may be framed by the same origin only.
     */
    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // SockJS 的 HTTP 传输(POST)无法携带令牌, 其余请求带 X-XSRF-TOKEN 头或 _csrf 参数(令牌在 Cookie XSRF-TOKEN 中)
        http.csrf().csrfTokenRepository(CookieCsrfTokenRepository.withHttpOnlyFalse())
            .ignoringAntMatchers("/vehicle/*/*/xhr*", "/vehicle/*/*/jsonp_send").and()
            .headers().frameOptions().sameOrigin().and()
            .authorizeRequests().anyRequest().authenticated().and()
            .formLogin().permitAll().and()
            .logout().permitAll();
    }

    /**
     * Publishes the built manager as a bean for programmatic authentication elsewhere.
     */
    @Bean
    @Override
    public AuthenticationManager authenticationManagerBean() throws Exception {
        return super.authenticationManagerBean();
    }
}
