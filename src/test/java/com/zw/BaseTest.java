/*
 * Base class for Spring Boot integration tests that share one application context with MockMvc and
 * point the datasource at a local test database. Before each test, signIn authenticates the admin
 * account through the real AuthenticationManager and stores the result in the current thread's
 * security context. signedIn then makes MockMvc requests carry that same Authentication plus a
 * CSRF token.
 */
package com.zw;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.authentication;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;

/**
 * 测试基类：共享一个应用上下文，测试库 clbs_test；以目录中的 admin 用户登录
 */
@SpringBootTest
@AutoConfigureMockMvc
@TestPropertySource(properties = {
    "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/clbs_test?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8"})
public abstract class BaseTest {
    protected static final String ADMIN = "admin";

    protected static final String ADMIN_PASSWORD = "123456";

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    private AuthenticationManager authenticationManager;

    protected Authentication admin;

    /**
     * 通过目录认证登录 admin，并放入当前线程(供直接调用服务的测试使用)
     */
    @BeforeEach
    void signIn() {
        // Authentication goes through the configured AuthenticationManager, so a rejected
        // credential throws and fails the test setup.
        admin = authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(ADMIN, ADMIN_PASSWORD));
        SecurityContextHolder.getContext().setAuthentication(admin);
    }

    /**
     * MockMvc 请求以已登录的 admin 身份发出(带 CSRF 令牌, 如同页面)
     */
    protected RequestPostProcessor signedIn() {
        // Applies the authentication first, then the CSRF token, and reads admin at call time, so
        // this must be used after signIn has run.
        return request -> csrf().postProcessRequest(authentication(admin).postProcessRequest(request));
    }
}
