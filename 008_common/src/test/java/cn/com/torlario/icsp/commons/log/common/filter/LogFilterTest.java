/*
 * Tests the filters of /log-filters.xml, which split events from the root logger between a
 * BUSINESS and a FRAMEWORK ListAppender. It reconfigures the global logback context and goes
 * through three stages: no application started, a Spring Boot application in this package started,
 * and businessLogPackages set on the context. In each stage the SQL logger is expected to reach
 * neither appender.
 */
package cn.com.torlario.icsp.commons.log.common.filter;

import static org.assertj.core.api.Assertions.assertThat;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import cn.com.torlario.icsp.commons.log.common.util.StarterUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.logging.LoggingSystem;

public class LogFilterTest {

    private static final String SQL = "cn.com.torlario.icsp.commons.mapper.log.SqlLogger";

    /**
     * Only a logger name; no such class is needed, and it lies in this test's package, the package
     * App starts from.
     */
    private static final String APP = LogFilterTest.class.getPackage().getName() + ".OrderService";

    private static final String WEB = "org.springframework.Web";

    private final LoggerContext ctx = (LoggerContext) LoggerFactory.getILoggerFactory();

    @Test
    public void splitsBusinessFromFrameworkEvents() throws Exception {
        // Reset drops the appenders and properties of any earlier configuration before the file is
        // read.
        ctx.reset();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(ctx);
        configurator.doConfigure(getClass().getResource("/log-filters.xml"));

        // no businessLogPackages and no started application yet: nothing is business
        logFrom(APP, WEB, SQL);
        assertThat(received("BUSINESS")).isEmpty();
        assertThat(received("FRAMEWORK")).containsExactly(APP, WEB);

        // the started application gives its package (StarterUtil comes from spring.factories)
        App.main(new String[0]);
        assertThat(StarterUtil.isStarted()).isTrue();
        // Drains the events logged while App started, so the next checks see only those from
        // logFrom.
        received("BUSINESS");
        received("FRAMEWORK");
        logFrom(APP, WEB, SQL);
        assertThat(received("BUSINESS")).containsExactly(APP);
        assertThat(received("FRAMEWORK")).containsExactly(WEB);

        // businessLogPackages, when set, takes the place of the application's package
        ctx.putProperty("businessLogPackages", "com.acme.shop,com.acme.pay");
        logFrom(APP, "com.acme.pay.Refund", SQL);
        assertThat(received("BUSINESS")).containsExactly("com.acme.pay.Refund");
        assertThat(received("FRAMEWORK")).containsExactly(APP);
        ctx.reset();
    }

    private void logFrom(String... loggers) {
        for (String name : loggers) {
            LoggerFactory.getLogger(name).info("event");
        }
    }

    /**
     * Returns the logger names received and clears the list, so each call sees only events since
     * the previous one.
     */
    private List<String> received(String appender) {
        ListAppender<ILoggingEvent> list = (ListAppender<ILoggingEvent>) ctx.getLogger("ROOT").getAppender(appender);
        List<String> names = list.list.stream().map(ILoggingEvent::getLoggerName).collect(Collectors.toList());
        list.list.clear();
        return names;
    }

    @SpringBootApplication
    static class App {

        public static void main(String[] args) {
            // NONE stops Spring Boot from resetting logback, which would remove the appenders read
            // from log-filters.xml; the property is cleared afterwards so it does not reach other
            // tests.
            System.setProperty(LoggingSystem.SYSTEM_PROPERTY, LoggingSystem.NONE);
            SpringApplication app = new SpringApplication(App.class);
            app.setWebApplicationType(WebApplicationType.NONE);
            app.setBannerMode(Banner.Mode.OFF);
            app.run(args).close();
            System.clearProperty(LoggingSystem.SYSTEM_PROPERTY);
        }
    }
}
