/*
 * Reads the HikariCP metrics listed in DbPoolConstant from Spring Boot Actuator's MetricsEndpoint
 * and gathers them into one map for DbPoolLoggerTask. Each constant's getName() is queried without
 * a tag filter, and the whole MetricResponse is stored under the constant's getCname(). The map is
 * built fresh on each call, so no state is kept between samples.
 */
package cn.com.torlario.icsp.commons.log.dbpool.collect;

import cn.com.torlario.icsp.commons.log.dbpool.constant.DbPoolConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.metrics.MetricsEndpoint;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.util.CollectionUtils;

/**
 * 本地日志log工具类
 */
public class LocalLogDbPoolMetricsEndpoint {
    private final Logger log = LoggerFactory.getLogger(LocalLogDbPoolMetricsEndpoint.class);

    @Autowired
    private MetricsEndpoint metricsEndpoint;

    @ConditionalOnMissingBean
    public LocalLogDbPoolMetricsEndpoint restLocalLogDbPoolMetricsEndpoint() {
        return new LocalLogDbPoolMetricsEndpoint();
    }
    
    public Map<String, Object> getDbPoolEntityByDbParams() {
        List<DbPoolConstant> list = DbPoolConstant.getEnumList(DbPoolConstant.class);
        Map<String, Object> map = new HashMap<>();
        for (DbPoolConstant dbPoolConstant : list) {
            String namne = dbPoolConstant.getName();
            MetricsEndpoint.MetricResponse metricResponse = null;
            try {
                // A null tag list asks for the metric combined across all matching meters, for
                // example across every pool. A name with no registered meter returns null and is
                // skipped.
                metricResponse = metricsEndpoint.metric(namne, null);
                if (metricResponse != null) {
                    map.put(dbPoolConstant.getCname(), metricResponse);
                }
            } catch (Exception e) {
                log.error("dbpool exception", e);
            }
        }
        if (CollectionUtils.isEmpty(map)) {
            log.info("dbpool monitor info is null!");
        }
        return map;
    }
}
