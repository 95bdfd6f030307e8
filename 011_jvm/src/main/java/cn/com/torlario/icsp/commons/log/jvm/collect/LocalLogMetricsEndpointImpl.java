/*
 * Implements LocalLogMetricsEndpoint by calling Spring Boot Actuator's metrics, health and info
 * endpoints directly as beans, not over HTTP. Each method catches and logs its own exceptions and
 * returns a fallback instead: 0.0 for the CPU metrics, null for GC and health, and an empty map
 * for info.
 */
package cn.com.torlario.icsp.commons.log.jvm.collect;

import cn.com.torlario.icsp.commons.log.jvm.constant.MetricsConstant;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.health.HealthEndpoint;
import org.springframework.boot.actuate.info.InfoEndpoint;
import org.springframework.boot.actuate.metrics.MetricsEndpoint;
import org.springframework.util.CollectionUtils;

public class LocalLogMetricsEndpointImpl implements LocalLogMetricsEndpoint {

    private final Logger log = LoggerFactory.getLogger(LocalLogMetricsEndpointImpl.class);

    @Autowired
    private MetricsEndpoint metricsEndpoint;

    @Autowired
    private HealthEndpoint healthEndpoint;

    @Autowired
    private InfoEndpoint infoEndpoint;

    /**
     * Reads the first measurement of the system CPU metric, queried with null tags so no tag
     * filter applies. A null response, an empty measurement list or an exception leaves the 0.0
     * default, which the caller receives as is.
     */
    @Override
    public Double getMetricBySystemCpuUsage() {
        Double cpuUseRate = 0.0;
        try {
            MetricsEndpoint.MetricResponse metricResponse =  metricsEndpoint.metric(MetricsConstant.SYSTEM_CPU_USAGE,null);
            if (metricResponse!=null){
                List<MetricsEndpoint.Sample> sampleList = metricResponse.getMeasurements();
                if (!CollectionUtils.isEmpty(sampleList)){
                    MetricsEndpoint.Sample sample = sampleList.get(0);
                    cpuUseRate = sample.getValue();
                }
            }
        }catch (Exception e){
            log.error("getMetricBySystemCpuUsage method error",e);
        }
        return cpuUseRate;
    }

    /**
     * Same lookup for the process CPU metric; JvmLoggerTask calls floatValue on this result, and
     * the 0.0 default keeps it non-null when the lookup fails.
     */
    @Override
    public Double getMetricByProcessCpuUsage() {
        Double cpuUseRate = 0.0;
        try {
            MetricsEndpoint.MetricResponse metricResponse =  metricsEndpoint.metric(MetricsConstant.PROCESS_CPU_USAGE,null);
            if (metricResponse!=null){
                List<MetricsEndpoint.Sample> sampleList = metricResponse.getMeasurements();
                if (!CollectionUtils.isEmpty(sampleList)){
                    MetricsEndpoint.Sample sample = sampleList.get(0);
                    cpuUseRate = sample.getValue();
                }
            }
        }catch (Exception e){
            log.error("getMetricByProcessCpuUsage method error",e);
        }
        return cpuUseRate;
    }

    /**
     * Returns the whole GC pause response with all its measurements, or null if the lookup throws.
     */
    @Override
    public MetricsEndpoint.MetricResponse getMetricByJvmGc() {
        MetricsEndpoint.MetricResponse metricResponse = null;
        try {
            metricResponse =  metricsEndpoint.metric(MetricsConstant.JVM_GC_PAUSE,null);
        }catch (Exception e){
            log.error("getMetricByJvmGc method error",e);
        }
        return metricResponse;
    }

    @Override
    public Health getAppHealthStatus(){
        // Stays null when the health endpoint throws; JvmLoggerTask serializes whatever is
        // returned.
        Health health = null;
        try {
            health = healthEndpoint.health();
        }catch (Exception e){
            log.error("getAppHealthStatus method error",e);
        }
        return health;
    }

    @Override
    public Map<String, Object> getAppInfo() {
        // Starts as an empty HashMap, so a failed call still returns an empty, non-null map.
        Object infoMap = new HashMap<>();
        try {
            infoMap = infoEndpoint.info();
            // The JSON string is built on every call, even when debug logging is off, because
            // concatenation happens before log.debug is invoked.
            log.debug("info is :" + JSON.toJSONString(infoMap));
        } catch (Exception e) {
            log.error("getAppInfo method error", e);
        }
        return (Map<String, Object>) infoMap;
    }
}
