package cn.com.torlario.icsp.commons.log.jvm.collect;

import java.util.Map;

import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.metrics.MetricsEndpoint;

/** 
 * 提供获取jvm里面的公共方法
 *
 */
public interface LocalLogMetricsEndpoint {


    /**
     * 获取当前系统的cpu使用率
     * @return
     */
    Double getMetricBySystemCpuUsage();

    /**
     * 获取当前进行的cpu使用率
     * @return
     */
    Double getMetricByProcessCpuUsage();

    /**
     * 获取当前jvm GC暂停时间
     * @return
     */
    MetricsEndpoint.MetricResponse getMetricByJvmGc();

    /**
     * 获取当前应用健康状态
     * @return
     */
    Health getAppHealthStatus();

    /**
     * 获取项目信息（基本信息）
     * @return
     */
    Map<String, Object> getAppInfo();

}
