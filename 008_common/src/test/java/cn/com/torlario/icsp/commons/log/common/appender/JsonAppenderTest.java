/*
 * Tests JsonAppender through a private logback context configured from /json-appender.xml, with
 * logDir pointing at a temporary folder, and reads the written files back line by line. The first
 * test checks three things: JSON messages get the common fields put in front of their own, other
 * messages are dropped, and lines are cached, then written when the cache fills or on the timed
 * flush. The second test checks that stop writes what is still cached, stamps times in UTC and
 * shuts the scheduler, and that start creates the scheduler again.
 */
package cn.com.torlario.icsp.commons.log.common.appender;

import static org.assertj.core.api.Assertions.assertThat;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import cn.com.torlario.icsp.commons.log.common.ip.CustomizedApplicationIP;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JsonAppenderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesJsonMessagesWithCommonFieldsInBatches() throws Exception {
        // Set before logging so the ip field written to all.log carries this address.
        CustomizedApplicationIP.updateIp("192.0.2.10");
        LoggerContext ctx = configured();
        Logger log = ctx.getLogger("app");

        log.info("{\"a\":1}");
        log.info("plain text");
        // Leading and trailing spaces around JSON are expected to be ignored in all.log but kept
        // as they are in raw.log.
        log.info(" {\"a\":2} ");
        // the third JSON message finds the cache of two full: the first two are written at once
        log.info("{\"a\":3}");
        List<String> all = lines("all.log");
        assertThat(all).hasSize(2);
        // The common fields come first in a fixed order, and logTimestamp has millisecond
        // precision with a Z suffix.
        assertThat(all.get(0)).matches("\\{\"serviceName\":\"svc\",\"ip\":\"192.0.2.10\",\"port\":\"9001\","
                + "\"logTimestamp\":\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z\",\"a\":1}");
        assertThat(all.get(1)).endsWith("\"a\":2}");

        // the rest follows with the timed flush; the plain text message never comes
        all = awaitLines("all.log", 3);
        assertThat(all.get(2)).startsWith("{\"serviceName\":\"svc\"").endsWith("\"a\":3}");
        // slim.log carries port 8080 against 9001 in all.log, so each appender keeps its own
        // settings.
        assertThat(awaitLines("slim.log", 3)).containsExactly("{\"serviceName\":\"svc\",\"port\":\"8080\",\"a\":1}",
                "{\"serviceName\":\"svc\",\"port\":\"8080\",\"a\":2}", "{\"serviceName\":\"svc\",\"port\":\"8080\",\"a\":3}");
        // with every common field ignored, messages are written as they came, JSON or not
        assertThat(awaitLines("raw.log", 4)).containsExactly("{\"a\":1}", "plain text", " {\"a\":2} ", "{\"a\":3}");
        ctx.stop();
    }

    @Test
    public void stopWritesWhatIsCachedAndEndsTheSchedulerWithUtcTimestamps() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // With the default zone eight hours off UTC, a local time wrongly labelled Z would fail
        // the one-minute check below.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            LoggerContext ctx = configured();
            JsonAppender late = (JsonAppender) ctx.getLogger(Logger.ROOT_LOGGER_NAME).getAppender("LATE");
            ctx.getLogger("app").info("{\"a\":1}");
            // Right after one event the file is still empty, since the line waits in the cache.
            assertThat(lines("late.log")).isEmpty();
            ctx.stop();

            List<String> written = lines("late.log");
            assertThat(written).hasSize(1);
            String stamp = written.get(0).replaceAll(".*\"logTimestamp\":\"([^\"]+)\".*", "$1");
            assertThat(Duration.between(Instant.parse(stamp), Instant.now()).abs()).isLessThan(Duration.ofMinutes(1));
            assertThat(scheduler(late).isShutdown()).isTrue();
            // started again, it schedules its flushes again
            late.start();
            assertThat(scheduler(late).isShutdown()).isFalse();
            late.stop();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private LoggerContext configured() throws Exception {
        LoggerContext ctx = new LoggerContext();
        ctx.putProperty("logDir", tmp.getRoot().getPath());
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(ctx);
        configurator.doConfigure(getClass().getResource("/json-appender.xml"));
        return ctx;
    }

    /**
     * Reads the private scheduledExecutor field by reflection; renaming that field breaks this
     * helper.
     */
    private static ExecutorService scheduler(JsonAppender appender) throws Exception {
        Field field = JsonAppender.class.getDeclaredField("scheduledExecutor");
        field.setAccessible(true);
        return (ExecutorService) field.get(appender);
    }

    /**
     * Polls every 100 ms until count lines are there or five seconds pass, and returns what it has
     * either way, leaving the size check to the caller.
     */
    private List<String> awaitLines(String file, int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        List<String> lines = lines(file);
        while (lines.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            lines = lines(file);
        }
        return lines;
    }

    /**
     * Files.readAllLines throws when the file is missing, so the tests rely on each file existing
     * once the context is configured.
     */
    private List<String> lines(String file) throws Exception {
        return Files.readAllLines(new File(tmp.getRoot(), file).toPath(), StandardCharsets.UTF_8);
    }
}
