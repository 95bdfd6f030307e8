/*
 * Tests the scheduled pool metrics logging. With an in-memory H2 pool of at most three
 * connections, the first DbPoolLogger line must hold the Hikari metrics, each with a measurements
 * list. Without a DataSource a direct writeLog call must log nothing, and with
 * application.log.dbpool.enable=false the task bean must be absent.
 */
package cn.com.torlario.icsp.commons.log.dbpool.collect;

import static org.assertj.core.api.Assertions.assertThat;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import cn.com.torlario.icsp.commons.log.dbpool.DbPoolLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

public class DbPoolLogTest {

    @Test
    public void logsMetricsOfRunningPoolEachRun() {
        Logger poolLogger = (Logger) LoggerFactory.getLogger(DbPoolLogger.class);
        ListAppender<ILoggingEvent> lines = new ListAppender<>();
        lines.start();
        poolLogger.addAppender(lines);
        ApplicationContextRunner runner = new ApplicationContextRunner()
                .withUserConfiguration(Host.class)
                .withPropertyValues("application.log.dbpool.collectFreq=* * * * * ?");
        try {
            runner.withPropertyValues("spring.datasource.url=jdbc:h2:mem:pool", "spring.datasource.hikari.maximum-pool-size=3")
                    .run(ctx -> {
                        // The connection stays open while waiting, up to five seconds, so the
                        // logged active count is 1.
                        try (Connection connection = ctx.getBean(DataSource.class).getConnection()) {
                            for (int i = 0; i < 50 && lines.list.isEmpty(); i++) {
                                Thread.sleep(100);
                            }
                        }
                        // If no line came in time, get(0) throws and the test fails.
                        JSONObject line = JSON.parseObject(lines.list.get(0).getFormattedMessage());
                        assertThat(line).containsKeys("hikaricpConnectionsIdle", "hikaricpConnectionsPending",
                                "hikaricpConnections", "hikaricpConnectionsCreation", "hikaricpConnectionsMin",
                                "hikaricpConnectionsUsage", "hikaricpConnectionsTimeout", "hikaricpConnectionsAcquire",
                                "timestamp");
                        assertThat(value(line, "hikaricpConnectionsActive")).isEqualTo(1.0);
                        assertThat(value(line, "hikaricpConnectionsMax")).isEqualTo(3.0);
                    });
            // Cleared so the no-pool run is checked against its own lines only.
            lines.list.clear();
            // without a pool there is nothing to log
            runner.withPropertyValues("spring.autoconfigure.exclude=org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration")
                    .run(ctx -> ctx.getBean(DbPoolLoggerTask.class).writeLog());
            assertThat(lines.list).isEmpty();
            runner.withPropertyValues("application.log.dbpool.enable=false")
                    .run(ctx -> assertThat(ctx).doesNotHaveBean(DbPoolLoggerTask.class));
        } finally {
            poolLogger.detachAppender(lines);
        }
    }

    /**
     * Follows key, measurements, first entry, value; for
     * {"hikaricpConnectionsMax":{"measurements":[{"value":3.0}]}} and that key it gives 3.0.
     */
    private Double value(JSONObject line, String key) {
        return line.getJSONObject(key).getJSONArray("measurements").getJSONObject(0).getDouble("value");
    }

    @EnableAutoConfiguration
    static class Host {
    }
}
