/*
 * Wraps the RestHighLevelClient for two indexes: risk events, which carry the attachment number,
 * and media documents linked to them. Lookups build bool term queries and read a chosen source
 * field, falling back to the document id. Search and scroll errors are logged and yield null or an
 * empty list, while writes pass IOException to the caller.
 */
package com.zw.adas.utils.elasticsearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.search.ClearScrollRequest;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 主动安全的 Elasticsearch 索引: 风险事件(含报警附件编号)与风险多媒体
 */
@Component
public class AdasElasticSearchUtil {
    private static final Logger log = LogManager.getLogger(AdasElasticSearchUtil.class);

    /**
     * 风险事件: id, vehicle_id, brand, device_no, event_type, event_time, attach_id ...
     */
    public static final String RISK_EVENT_INDEX = "adas_risk_event";

    /**
     * 风险多媒体: id, risk_event_id, vehicle_id, media_name, media_type ...
     */
    public static final String ADAS_MEDIA = "adas_media";

    /**
     * The explicit type name sent with every index request, because this IndexRequest constructor
     * takes one.
     */
    private static final String DOC_TYPE = "_doc";

    /**
     * Caps one search at 10000 hits; further matches are left out without notice.
     */
    private static final int MAX_SIZE = 10000;

    @Autowired
    private RestHighLevelClient esClient;

    /**
     * 释放滚动查询
     */
    public void clearScrollId(String scrollId) {
        // A failure is logged and not rethrown, so the scroll context stays until its keep-alive
        // ends on the server.
        ClearScrollRequest request = new ClearScrollRequest();
        request.addScrollId(scrollId);
        try {
            esClient.clearScroll(request, RequestOptions.DEFAULT);
        } catch (IOException e) {
            log.error("清除es滚动查询失败", e);
        }
    }

    /**
     * 车辆(车牌号)的报警附件编号所属的风险事件id, 无则为null
     */
    public String getRiskEventIdByAttachId(String vehicleNo, String attachId) {
        // Both terms must match exactly, so brand has to equal the stored vehicle name.
        BoolQueryBuilder query = QueryBuilders.boolQuery()
            .must(QueryBuilders.termQuery("brand", vehicleNo))
            .must(QueryBuilders.termQuery("attach_id", attachId));
        // Only the first hit is fetched, and only its id field is loaded.
        SearchSourceBuilder source = new SearchSourceBuilder().query(query).size(1).fetchSource("id", null);
        try {
            SearchResponse response = esClient.search(new SearchRequest(RISK_EVENT_INDEX).source(source),
                RequestOptions.DEFAULT);
            for (SearchHit hit : response.getHits().getHits()) {
                Object id = hit.getSourceAsMap().get("id");
                // The id stored in the source is preferred; a document without one returns its
                // Elasticsearch _id.
                return id == null ? hit.getId() : id.toString();
            }
        } catch (IOException e) {
            log.error("按附件编号查询风险事件失败", e);
        }
        return null;
    }

    /**
     * 查询 index 中 field 为 ids 之一、满足等于/不等于条件的文档, 返回各文档 fields 第一个字段的值(缺省为文档id)
     */
    public List<String> esGetIdsByIds(LinkedList<String> fields, Map<String, Object> whereEqCondi,
        Map<String, Object> whereUneqCondi, String index, String field, String... ids) {
        // A hit needs field to hold one of ids, every equal condition to match, and no unequal
        // condition to match. For example, equal {status:1} with unequal {type:2} keeps status-1
        // documents whose type is not 2.
        BoolQueryBuilder query = QueryBuilders.boolQuery().must(QueryBuilders.termsQuery(field, ids));
        whereEqCondi.forEach((key, value) -> query.must(QueryBuilders.termQuery(key, value)));
        whereUneqCondi.forEach((key, value) -> query.mustNot(QueryBuilders.termQuery(key, value)));
        SearchSourceBuilder source = new SearchSourceBuilder().query(query).size(MAX_SIZE)
            .fetchSource(fields.toArray(new String[0]), null);
        List<String> result = new ArrayList<>();
        try {
            SearchResponse response = esClient.search(new SearchRequest(index).source(source), RequestOptions.DEFAULT);
            for (SearchHit hit : response.getHits().getHits()) {
                // With an empty field list, every hit contributes its _id.
                Object value = fields.isEmpty() ? null : hit.getSourceAsMap().get(fields.getFirst());
                result.add(value == null ? hit.getId() : value.toString());
            }
        } catch (IOException e) {
            log.error("es查询{}失败", index, e);
        }
        return result;
    }

    /**
     * 写入(或覆盖)一个文档
     */
    public void index(String index, String id, Map<String, Object> document) throws IOException {
        // Writing the same index and id again replaces the earlier document.
        esClient.index(new IndexRequest(index, DOC_TYPE, id).source(document), RequestOptions.DEFAULT);
    }
}
