/*
 * Tests the scheduled environment logging, with collectFreq firing every second and a custom
 * property shop.region=north. The first EnvLogger line must be JSON whose environment,
 * configuration, mapping and thread dump fields are themselves JSON strings. The same context's
 * LocalLogEnvAndConfigEndpoint is then called directly and its entity checked, and with
 * application.log.env.enable=false no EnvLoggerTask bean may exist.
 */
package cn.com.torlario.icsp.commons.log.env;

import static org.assertj.core.api.Assertions.assertThat;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import cn.com.torlario.icsp.commons.log.env.collect.EnvLoggerTask;
import cn.com.torlario.icsp.commons.log.env.collect.LocalLogEnvAndConfigEndpoint;
import cn.com.torlario.icsp.commons.log.env.domain.EnvironmentAndConfigEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

public class EnvLogTest {

    @Test
    public void logsEnvironmentSnapshotEachRun() {
        Logger envLogger = (Logger) LoggerFactory.getLogger(EnvLogger.class);
        ListAppender<ILoggingEvent> lines = new ListAppender<>();
        lines.start();
        envLogger.addAppender(lines);
        ApplicationContextRunner runner = new ApplicationContextRunner()
                .withUserConfiguration(Host.class)
                .withPropertyValues("application.log.env.collectFreq=* * * * * ?", "shop.region=north");
        try {
            runner.run(ctx -> {
                // Waits up to 50 times 100 ms for the first line.
                for (int i = 0; i < 50 && lines.list.isEmpty(); i++) {
                    Thread.sleep(100);
                }
                JSONObject line = JSON.parseObject(lines.list.get(0).getFormattedMessage());
                assertThat(line.getLong("timestamp")).isPositive();
                assertThat(line.getString("environmentDescriptor")).contains("\"shop.region\":{\"value\":\"north\"}");
                assertThat(line.getString("applicationConfigurationProperties")).startsWith("{\"contexts\"");
                assertThat(line.getString("applicationMappings")).startsWith("{\"contexts\"");
                // fastjson writes $ref for an object it meets again when reference detection is
                // on; the thread dump must come out without such references.
                assertThat(line.getString("threadDumpDescriptor")).contains("\"threadName\":\"main\"").doesNotContain("$ref");

                EnvironmentAndConfigEntity entity = ctx.getBean(LocalLogEnvAndConfigEndpoint.class).getEnvAndConfigData();
                assertThat(JSON.toJSONString(entity.getEnvironmentDescriptor())).contains("\"shop.region\":{\"value\":\"north\"}");
                assertThat(entity.getApplicationConfigurationProperties().getContexts()).isNotEmpty();
                assertThat(entity.getApplicationMappings().getContexts()).isNotEmpty();
                assertThat(entity.getTimestamp()).isPositive();
            });
        } finally {
            envLogger.detachAppender(lines);
        }
        // Runs after the appender is detached, since this case only checks which beans exist.
        runner.withPropertyValues("application.log.env.enable=false")
                .run(ctx -> assertThat(ctx).doesNotHaveBean(EnvLoggerTask.class));
    }

    @EnableAutoConfiguration
    static class Host {
    }
}
