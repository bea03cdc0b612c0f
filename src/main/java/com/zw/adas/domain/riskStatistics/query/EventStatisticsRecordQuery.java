/*
 * Carries an event-statistics query: comma-separated vehicle ids plus a start and end time.
 */
package com.zw.adas.domain.riskStatistics.query;

import com.zw.common.domain.BaseQueryBean;
import lombok.Data;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@Data
public class EventStatisticsRecordQuery extends BaseQueryBean {

    private String vehicleIds;

    private long startTime;

    private long endTime;

    private Set<String> vehicleIdSet;

    public void init() {
        // Splitting "a,b,a" yields the set {a,b}; a null vehicleIds throws here.
        vehicleIdSet = new HashSet<>(Arrays.asList(vehicleIds.split(",")));
    }

}
