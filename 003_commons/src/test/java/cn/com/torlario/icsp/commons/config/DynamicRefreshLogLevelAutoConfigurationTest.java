/*
 * Checks that the log-level auto-configuration is registered in spring.factories. Against an
 * embedded Apollo server, it checks that changing Apollo properties changes logger levels, both
 * for plain keys in a properties namespace and for the content of a YAML namespace. A second test
 * checks which listener beans exist for which configured namespaces. Levels are read from the same
 * LoggingSystem instance that the context receives, and polled until they settle.
 */
package cn.com.torlario.icsp.commons.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.ctrip.framework.apollo.mockserver.EmbeddedApollo;
import com.ctrip.framework.apollo.spring.boot.ApolloAutoConfiguration;

import java.util.function.Supplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.core.io.support.SpringFactoriesLoader;

public class DynamicRefreshLogLevelAutoConfigurationTest {

    static {
        // A static block runs before the apollo rule field is created, so the Apollo client sees
        // its app id, and a cache directory under target, before anything starts.
        System.setProperty("app.id", "icsp-commons-test");
        System.setProperty("apollo.cacheDir", "target/apollo-cache");
    }

    /**
     * Class rule: one mock Apollo server serves both tests.
     */
    @ClassRule
    public static EmbeddedApollo apollo = new EmbeddedApollo();

    /**
     * The same instance is put into the context and read by awaitLevel, so the test observes
     * exactly the levels that the listeners set.
     */
    private static final LoggingSystem LOGGING = LoggingSystem.get(DynamicRefreshLogLevelAutoConfigurationTest.class.getClassLoader());

    // The host's SpringApplication registers its LoggingSystem as "springBootLoggingSystem"; the runner does it here.
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withInitializer(ctx -> ctx.getBeanFactory().registerSingleton("springBootLoggingSystem", LOGGING))
            .withPropertyValues("apollo.bootstrap.enabled=true")
            .withConfiguration(AutoConfigurations.of(ApolloAutoConfiguration.class, DynamicRefreshLogLevelAutoConfiguration.class));

    @Test
    public void apolloChangeSetsLoggerLevel() {
        assertThat(SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, null))
                .contains(DynamicRefreshLogLevelAutoConfiguration.class.getName());
        // Lists a properties namespace and a YAML namespace, so both kinds of listener are active
        // for this run.
        runner.withPropertyValues("apollo.bootstrap.namespaces=application,application.yml").run(ctx -> {
            assertThat(ctx).hasNotFailed();
            apollo.addOrModifyProperty("application", "logging.level.demo.props", "debug");
            awaitLevel("demo.props", LogLevel.DEBUG);
            apollo.deleteProperty("application", "logging.level.demo.props");
            // Once the key is removed, the configured level is expected to be INFO, not to stay at
            // DEBUG or be cleared.
            awaitLevel("demo.props", LogLevel.INFO);

            // A YAML namespace sends the whole document as its single content property.
            apollo.addOrModifyProperty("application.yml", "content", "logging:\n  level:\n    demo.yml: error\n");
            awaitLevel("demo.yml", LogLevel.ERROR);
        });
    }

    @Test
    public void yamlListenersOnlyForNamedNamespaces() {
        // With no namespaces configured, only the properties listener is present.
        runner.run(ctx -> assertThat(ctx).hasSingleBean(DynamicRefreshLogLevelAutoConfiguration.PropertiesRefreshLogLevel.class)
                .doesNotHaveBean(DynamicRefreshLogLevelAutoConfiguration.YmlRefreshLogLevel.class)
                .doesNotHaveBean(DynamicRefreshLogLevelAutoConfiguration.YamlRefreshLogLevel.class));
        // Naming application.yaml creates the yaml-suffix listener and still not the yml one.
        runner.withPropertyValues("apollo.bootstrap.namespaces=application.yaml").run(ctx -> assertThat(ctx)
                .hasSingleBean(DynamicRefreshLogLevelAutoConfiguration.YamlRefreshLogLevel.class)
                .doesNotHaveBean(DynamicRefreshLogLevelAutoConfiguration.YmlRefreshLogLevel.class));
    }

    private static void awaitLevel(String logger, LogLevel level) throws InterruptedException {
        Supplier<LogLevel> current = () -> LOGGING.getLoggerConfiguration(logger).getConfiguredLevel();
        // Apollo delivers changes asynchronously, so this polls up to 100 times, 50 ms apart
        // (about five seconds); the final assertion reports the last level seen.
        for (int i = 0; i < 100 && current.get() != level; i++) {
            Thread.sleep(50);
        }
        assertThat(current.get()).isEqualTo(level);
    }
}
