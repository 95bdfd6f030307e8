/*
 * Starts a Spring Boot context that collects every second and catches what the JvmLogger logger
 * writes in an in-memory logback appender. It then checks each JSON section of the first line.
 * Next it holds a 64 MiB array across one more run to show that each line reads the heap at its
 * own moment. A last run sets application.log.jvm.enable=false and expects no JvmLoggerTask bean.
 * The appender is attached before any context starts and is detached in finally, so it does not
 * keep collecting after this test.
 */
package cn.com.torlario.icsp.commons.log.jvm;

import static org.assertj.core.api.Assertions.assertThat;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import cn.com.torlario.icsp.commons.log.jvm.collect.JvmLoggerTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.management.ManagementFactory;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

public class JvmLogTest {

    @Test
    public void logsJvmFiguresEachRun() {
        Logger jvmLogger = (Logger) LoggerFactory.getLogger(JvmLogger.class);
        ListAppender<ILoggingEvent> lines = new ListAppender<>();
        lines.start();
        jvmLogger.addAppender(lines);
        // The six-field cron * * * * * ? fires every second, so a line should arrive within the
        // wait below, and info.app.name resurfaces as infoMap.app.name in that line.
        ApplicationContextRunner runner = new ApplicationContextRunner()
                .withUserConfiguration(Host.class)
                .withPropertyValues("application.log.jvm.collectFreq=* * * * * ?", "info.app.name=shop");
        try {
            runner.run(ctx -> {
                System.gc();
                // Polls up to 50 times at 100 ms, about 5 seconds, and stops at the first captured
                // line; if none arrives, get(0) fails the test.
                for (int i = 0; i < 50 && lines.list.isEmpty(); i++) {
                    Thread.sleep(100);
                }
                JSONObject line = JSON.parseObject(lines.list.get(0).getFormattedMessage());
                assertThat(line.getJSONObject("classLoadingBean").getIntValue("loadedClassCount")).isPositive();
                assertThat(line.getJSONObject("compilationBean").getString("name")).isNotEmpty();
                JSONObject os = line.getJSONObject("operatingSystemBean");
                assertThat(os.getIntValue("availableProcessors")).isEqualTo(Runtime.getRuntime().availableProcessors());
                // The line must report used and free physical memory that add up exactly to the
                // total, not just three values that are each positive.
                assertThat(os.getLongValue("totalPhysicalMemorySize")).isPositive().isEqualTo(
                        os.getLongValue("usedPhysicalMemorySize") + os.getLongValue("freePhysicalMemorySize"));
                JSONObject runtime = line.getJSONObject("runtimeBean");
                String name = ManagementFactory.getRuntimeMXBean().getName();
                assertThat(runtime.getString("name")).isEqualTo(name).startsWith(runtime.getString("processId") + "@");
                assertThat(runtime.getString("inputArguments")).startsWith("[");
                assertThat(line.getJSONObject("threadBean").getIntValue("threadCount")).isPositive();
                JSONObject heap = line.getJSONObject("memoryBean").getJSONObject("heapMemoryUsage");
                // userRate is an integer percentage computed the same way as here: used 30,000,000
                // of committed 128,000,000 gives 3,000,000,000 / 128,000,000 = 23, since 23.4 is
                // truncated.
                assertThat(heap.getLongValue("userRate")).isEqualTo(100 * heap.getLongValue("used") / heap.getLongValue("committed"));
                assertThat(line).containsKeys("processCpuUsage", "systemCpuUsage", "timestamp");
                assertThat(line.getJSONObject("gcMetricResponse").getString("name")).isEqualTo("jvm.gc.pause");
                // the health text carries its values, not fastjson's reference markers
                assertThat(line.getString("health")).contains("UP").doesNotContain("$ref");

                // each run reads the memory of its moment: a large block held between two runs shows
                byte[] held = new byte[64 << 20];
                // Records how many lines exist now, so that get(seen) below is the first line
                // written after the array was allocated.
                int seen = lines.list.size();
                for (int i = 0; i < 50 && lines.list.size() == seen; i++) {
                    Thread.sleep(100);
                }
                JSONObject later = JSON.parseObject(lines.list.get(seen).getFormattedMessage());
                assertThat(later.getJSONObject("memoryBean").getJSONObject("heapMemoryUsage").getLongValue("used"))
                        .isNotEqualTo(heap.getLongValue("used"));
                // Reading held after the wait keeps the array reachable, so it is still on the
                // heap when the later line is taken.
                assertThat(held).hasSize(64 << 20);
                assertThat(line.getJSONObject("infoMap").getJSONObject("app").getString("name")).isEqualTo("shop");
            });
        } finally {
            jvmLogger.detachAppender(lines);
        }
        // withPropertyValues returns a new runner, so this run keeps the one-second schedule and
        // adds only the switch-off property.
        runner.withPropertyValues("application.log.jvm.enable=false")
                .run(ctx -> assertThat(ctx).doesNotHaveBean(JvmLoggerTask.class));
    }

    /**
     * An empty configuration that only turns on auto-configuration, so every bean under test comes
     * from the starters themselves.
     */
    @EnableAutoConfiguration
    static class Host {
    }
}
