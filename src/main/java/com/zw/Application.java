/*
 * Starts the Spring Boot application, registers MyBatis mappers from any repository package under
 * com.zw, and enables scheduled methods.
 */
package com.zw;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * 平台启动类
 */
@SpringBootApplication
@MapperScan("com.zw.**.repository")
@EnableScheduling
public class Application {
    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
