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

/**
 * 登录认证：表单登录，用户及权限来自目录服务(权限 = 用户所在的目录组名)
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
        authoritiesPopulator.setGroupSearchFilter("(member={0})");
        authoritiesPopulator.setGroupRoleAttribute("cn");
        authoritiesPopulator.setRolePrefix("");
        authoritiesPopulator.setConvertToUpperCase(false);
        auth.ldapAuthentication()
            .contextSource(contextSource)
            .userSearchBase("ou=organization")
            .userSearchFilter("(uid={0})")
            .ldapAuthoritiesPopulator(authoritiesPopulator)
            .rolePrefix("");
    }

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        http.csrf().disable()
            .headers().frameOptions().sameOrigin().and()
            .authorizeRequests().anyRequest().authenticated().and()
            .formLogin().permitAll().and()
            .logout().permitAll();
    }

    @Bean
    @Override
    public AuthenticationManager authenticationManagerBean() throws Exception {
        return super.authenticationManagerBean();
    }
}
