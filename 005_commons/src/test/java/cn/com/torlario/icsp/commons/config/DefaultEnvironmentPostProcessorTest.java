/*
 * Checks that the project's DefaultEnvironmentPostProcessor, applied as spring.factories registers
 * it, adds default properties that rank below properties the host sets. The defaults cover Feign
 * over OkHttp, the common mapper, a disabled favicon and the management exposure list. When the
 * host has its own defaultProperties source, the processor keeps the host's keys there and adds
 * the rest. The last test checks that the module registers its auto-configurations for
 * EnableAutoConfiguration.
 */
package cn.com.torlario.icsp.commons.config;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.io.support.SpringFactoriesLoader;

public class DefaultEnvironmentPostProcessorTest {

    @Test
    public void defaultsAreInTheEnvironmentUnlessTheHostSetsItsOwn() {
        // With no host values, each default is visible in the environment.
        new ApplicationContextRunner().withInitializer(registeredDefaults()).run(context -> {
            assertThat(context.getEnvironment().getProperty("feign.okhttp.enabled")).isEqualTo("true");
            assertThat(context.getEnvironment().getProperty("mapper.mappers")).isEqualTo("cn.com.torlario.icsp.commons.mapper.CommonMapper");
            assertThat(context.getEnvironment().getProperty("spring.mvc.favicon.enabled")).isEqualTo("false");
        });
        // withPropertyValues adds a source ahead of the defaults, so the host's false wins while
        // untouched defaults such as the exposure list still apply.
        new ApplicationContextRunner().withPropertyValues("feign.okhttp.enabled=false")
                .withInitializer(registeredDefaults()).run(context -> {
                    assertThat(context.getEnvironment().getProperty("feign.okhttp.enabled")).isEqualTo("false");
                    assertThat(context.getEnvironment().getProperty("management.endpoints.web.exposure.include")).isEqualTo("health,info");
                });
    }

    @Test
    public void hostDefaultPropertiesKeepTheirValuesAndGainTheOthers() {
        Map<String, Object> hostDefaults = new HashMap<>();
        hostDefaults.put("management.endpoints.web.exposure.include", "health");
        new ApplicationContextRunner()
                .withInitializer(c -> c.getEnvironment().getPropertySources().addFirst(new MapPropertySource("defaultProperties", hostDefaults)))
                .withInitializer(registeredDefaults()).run(context -> {
                    assertThat(context.getEnvironment().getProperty("management.endpoints.web.exposure.include")).isEqualTo("health");
                    assertThat(context.getEnvironment().getProperty("feign.okhttp.enabled")).isEqualTo("true");
                });
    }

    @Test
    public void autoConfigurationsAreRegisteredForTheHost() {
        // Reads spring.factories through the default class loader; a class absent from this list
        // would not be auto-configured in a host.
        assertThat(SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, null)).contains(
                OkHttpAutoConfiguration.class.getName(), HystrixPluginsAutoConfiguration.class.getName(),
                CacheAutoConfiguration.class.getName(), CryptPropertyAutoConfiguration.class.getName(),
                FiltersAutoConfiguration.class.getName(), ApmAutoConfiguration.class.getName());
    }

    /** Applies the processor as this module registers it in spring.factories, as a host's start does. */
    private static ApplicationContextInitializer<ConfigurableApplicationContext> registeredDefaults() {
        // Loads each registered EnvironmentPostProcessor but applies only the project's one,
        // passing null for the SpringApplication, which the processor runs without.
        return context -> SpringFactoriesLoader.loadFactories(EnvironmentPostProcessor.class, null).stream()
                .filter(p -> p instanceof DefaultEnvironmentPostProcessor)
                .forEach(p -> p.postProcessEnvironment(context.getEnvironment(), null));
    }
}
