/*
 * Registers a Spring trigger task that, on each cron tick, asks LocalLogEnvAndConfigEndpoint for a
 * map of configuration, environment, mapping and thread data and hands it to EnvLogger for JSON
 * output. The trigger builds a new CronTrigger from the cron field each time the next run is
 * computed. When the property is absent, the default expression fires once a minute. Destroying
 * the bean only sets a flag, and the next tick then shuts the registrar down instead of
 * collecting.
 */
package cn.com.torlario.icsp.commons.log.env.collect;

import cn.com.torlario.icsp.commons.log.env.EnvLogger;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.util.StringUtils;

public class EnvLoggerTask implements SchedulingConfigurer, DisposableBean {

    private final Logger log = LoggerFactory.getLogger(EnvLoggerTask.class);

    /**
     * Set by destroy() and checked at each tick, so shutdown takes effect at the next run rather
     * than at once.
     */
    private boolean shutdown = false;

    @Value("${application.log.env.collectFreq:0/60 * * * * ?}")
    private String cron;

    @Autowired
    private LocalLogEnvAndConfigEndpoint localLogEnvironmentAndConfigEndpoint;

    /**
     * 按cron周期输出日志（默认每隔1分钟）
     */
    protected void writeLog() {
        try {
            log.debug("env begin collect!");
            Map<String, Object> result = localLogEnvironmentAndConfigEndpoint.getEnvAndConfigDataMap();
            EnvLogger.info(result);
        } catch (Exception e) {
            log.error("env monitor info get error", e);
        }
    }

    protected String getCron() {
        return cron;
    }

    @Override
    public void configureTasks(ScheduledTaskRegistrar scheduledTaskRegistrar) {
        scheduledTaskRegistrar.addTriggerTask(() -> {
            try {
                if (shutdown) {
                    log.info("shutdown env log task");
                    // Cancels every task held by this registrar, including this one, so no further
                    // ticks occur.
                    scheduledTaskRegistrar.destroy();
                } else {
                    writeLog();
                }
            } catch (Exception e) {
                log.error("writeLog error", e);
            }
        }, triggerContext -> {
            // If the property resolved to an empty string, this falls back to getCron(), which a
            // subclass can override to supply the expression.
            if (StringUtils.isEmpty(cron)) {
                cron = getCron();
            }
            CronTrigger trigger = new CronTrigger(cron);
            return trigger.nextExecutionTime(triggerContext);
        });
    }

    @Override
    public void destroy() throws Exception {
        shutdown = true;
    }
}
