/*
 * Periodically samples database connection pool metrics and writes them as one JSON log line. When
 * the enable flag is true, configureTasks registers a trigger task with Spring's scheduler. Each
 * firing runs writeLog, which pulls a key-to-metric map from the injected
 * LocalLogDbPoolMetricsEndpoint, stamps it with the current epoch milliseconds and passes it to
 * DbPoolLogger. The trigger builds a new CronTrigger from the cron field on every firing, so the
 * next run time always follows the field's current value.
 */
package cn.com.torlario.icsp.commons.log.dbpool.collect;

import cn.com.torlario.icsp.commons.log.dbpool.DbPoolLogger;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public class DbPoolLoggerTask implements SchedulingConfigurer {

    private final Logger log = LoggerFactory.getLogger(DbPoolLoggerTask.class);

    /**
     * 数据库连接池开关
     */
    @Value("${application.log.dbpool.enable:true}")
    private Boolean isSwitch;

    /**
     * 默认 2s执行一次
     */
    @Value("${application.log.dbpool.collectFreq:0/2 * * * * ?}")
    private String cron;

    @Autowired
    private LocalLogDbPoolMetricsEndpoint localLogDbPoolMetricsEndpoint;

    protected void writeLog() {
        try {
            log.debug("dbpool begin collect!");
            Map<String, Object> map = localLogDbPoolMetricsEndpoint.getDbPoolEntityByDbParams();
            // The timestamp is added, and the map logged, only when at least one metric was found,
            // so an empty sample never reaches the pool log.
            if (!CollectionUtils.isEmpty(map)) {
                map.put("timestamp", new Date().getTime());
                DbPoolLogger.info(map);
            } else {
                log.warn(JSON.toJSONString(map));
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * 获取数据库连接池收集的频率
     */
    protected String getCron() {
        return this.cron;
    }

    @Override
    public void configureTasks(ScheduledTaskRegistrar scheduledTaskRegistrar) {
        log.debug("dbpool开关isSwitch=" + isSwitch);
        // The flag defaults to true when application.log.dbpool.enable is absent; when it is
        // false, no task is registered and nothing is ever sampled.
        if (isSwitch) {
            scheduledTaskRegistrar.addTriggerTask(
                    () -> {
                        try {
                            this.writeLog();
                        } catch (Exception e) {
                            log.error(e.getMessage(), e);
                        }
                    },
                    triggerContext -> {
                        if (StringUtils.isEmpty(cron)) {
                            this.cron = this.getCron();
                        }
                        // The default expression "0/2 * * * * ?" is a six-field Spring cron whose
                        // first field is seconds, so it matches seconds 0, 2, 4 and so on of every
                        // minute.
                        CronTrigger trigger = new CronTrigger(cron);
                        // The next time is computed from the trigger context. With the default
                        // expression, a run that finishes at 10:00:03 is next scheduled for
                        // 10:00:04.
                        return trigger.nextExecutionTime(triggerContext);
                    }
            );
        }
    }
}
