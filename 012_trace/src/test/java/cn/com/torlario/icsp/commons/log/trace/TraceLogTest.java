/*
 * Starts a Spring Boot context that samples every trace and confirms that the Zipkin sender slot
 * holds a TraceLoggerSender with exactly one reporter. It then finishes a parent span and a child
 * span and reads the JSON lines the TraceLogger logger writes, caught by an in-memory logback
 * appender. The checks cover the parent link, the millisecond timestamp and the tags text. A
 * second run with application.log.trace.enable=false expects some other sender in that slot.
 */
package cn.com.torlario.icsp.commons.log.trace;

import static org.assertj.core.api.Assertions.assertThat;

import brave.Span;
import brave.Tracer;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import cn.com.torlario.icsp.commons.log.trace.collect.TraceLoggerSender;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.cloud.sleuth.zipkin2.ZipkinAutoConfiguration;

import zipkin2.CheckResult;
import zipkin2.reporter.AsyncReporter;
import zipkin2.reporter.Reporter;

public class TraceLogTest {

    @Test
    public void logsEachFinishedSpan() {
        Logger traceLogger = (Logger) LoggerFactory.getLogger(TraceLogger.class);
        ListAppender<ILoggingEvent> lines = new ListAppender<>();
        lines.start();
        traceLogger.addAppender(lines);
        ApplicationContextRunner runner = new ApplicationContextRunner()
                .withUserConfiguration(Host.class)
                .withPropertyValues("spring.sleuth.sampler.probability=1.0");
        try {
            runner.run(ctx -> {
                assertThat(ctx.getBean(ZipkinAutoConfiguration.SENDER_BEAN_NAME)).isInstanceOf(TraceLoggerSender.class);
                assertThat(ctx.getBeanNamesForType(Reporter.class)).containsExactly(ZipkinAutoConfiguration.REPORTER_BEAN_NAME);
                Tracer tracer = ctx.getBean(Tracer.class);
                Span order = tracer.nextSpan().name("order").tag("shop", "north").start();
                // The child finishes before its parent, so the two lines can arrive in either
                // order; they are matched by span name below.
                tracer.newChild(order.context()).name("pay").start().finish();
                order.finish();
                // the reporter's own thread may be sending them already
                ((AsyncReporter<?>) ctx.getBean(ZipkinAutoConfiguration.REPORTER_BEAN_NAME)).flush();
                // Waits up to 60 times 50 ms, about 3 seconds, for both lines to arrive.
                for (int i = 0; i < 60 && lines.list.size() < 2; i++) {
                    Thread.sleep(50);
                }
                // toMap throws on a duplicate key, so a span logged twice fails here as well as at
                // the size check.
                Map<String, JSONObject> spans = lines.list.stream().map(e -> JSON.parseObject(e.getFormattedMessage()))
                        .collect(Collectors.toMap(o -> o.getString("name"), o -> o));
                assertThat(spans).hasSize(2);
                assertThat(spans.get("pay").getString("parentId")).isEqualTo(spans.get("order").getString("id"));
                // timestamp is in microseconds and timestampMillis is that value divided by 1000
                // with truncation: 5,123,456 gives 5,123.
                assertThat(spans.get("order").getLong("timestampMillis")).isEqualTo(spans.get("order").getLong("timestamp") / 1000);
                // Tags are logged as one serialized JSON string rather than as a nested object,
                // which is why getString returns the whole map text.
                assertThat(spans.get("order").getString("tags")).isEqualTo("{\"shop\":\"north\"}");
                // the check posts an empty list, which logs nothing
                assertThat(ctx.getBean(TraceLoggerSender.class).check()).isEqualTo(CheckResult.OK);
                assertThat(lines.list).hasSize(2);
            });
        } finally {
            traceLogger.detachAppender(lines);
        }
        // Looking up the sender bean by name still succeeds, so with the feature off some other
        // sender fills that slot.
        runner.withPropertyValues("application.log.trace.enable=false").run(ctx -> {
            assertThat(ctx).doesNotHaveBean(TraceLoggerSender.class);
            assertThat(ctx.getBean(ZipkinAutoConfiguration.SENDER_BEAN_NAME)).isNotInstanceOf(TraceLoggerSender.class);
        });
    }

    @EnableAutoConfiguration
    static class Host {
    }
}
