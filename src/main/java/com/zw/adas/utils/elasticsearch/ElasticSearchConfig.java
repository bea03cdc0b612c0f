/*
 * Exposes one RestHighLevelClient bean for the es.host and es.port properties, over plain HTTP.
 */
package com.zw.adas.utils.elasticsearch;

import org.apache.http.HttpHost;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestHighLevelClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Elasticsearch 6.8 高级客户端, 地址为 es.host / es.port
 */
@Configuration
public class ElasticSearchConfig {

    /**
     * Spring closes the client on context shutdown, which releases its pooled connections.
     */
    @Bean(destroyMethod = "close")
    public RestHighLevelClient restHighLevelClient(@Value("${es.host}") String host, @Value("${es.port}") int port) {
        return new RestHighLevelClient(RestClient.builder(new HttpHost(host, port, "http")));
    }
}
