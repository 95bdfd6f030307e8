/*
 * Applies logger level changes pushed by Apollo while the application runs, with no restart. Three
 * inner configurations each inject an Apollo Config and register a listener for keys starting with
 * logging.level. One covers the default namespace. The other two cover application.yml and
 * application.yaml, and each is built only when the apollo.bootstrap.namespaces property contains
 * its name. Every listener passes its own Config and the event to the outer onChange, which reads
 * the current value of each changed key into a map. refreshLoggingLevels then turns each value
 * into a Spring Boot LogLevel and sets it on the injected LoggingSystem.
 */
package cn.com.torlario.icsp.commons.config;

import com.ctrip.framework.apollo.Config;
import com.ctrip.framework.apollo.model.ConfigChangeEvent;
import com.ctrip.framework.apollo.spring.annotation.ApolloConfig;
import com.ctrip.framework.apollo.spring.annotation.ApolloConfigChangeListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DynamicRefreshLogLevelAutoConfiguration {
    private static final Logger logger = LoggerFactory.getLogger(DynamicRefreshLogLevelAutoConfiguration.class);
    // logger tag
    private static final String LOGGER_TAG = "logging.level.";
    @Autowired
    private LoggingSystem loggingSystem;

    /**
     * Level setting by properties.
     */
    @Configuration
    public class PropertiesRefreshLogLevel {
        /**
         * With no value, the annotation injects the Config for Apollo's default application
         * namespace, and this listener passes that Config on.
         */
        @ApolloConfig
        private Config config;

        /**
         * make listener to listen the change event.
         */
        @ApolloConfigChangeListener(interestedKeyPrefixes = LOGGER_TAG)
        private void onChange(ConfigChangeEvent changeEvent) {
            logger.info("Properties configuration modify log level...");
            DynamicRefreshLogLevelAutoConfiguration.this.onChange(config, changeEvent);
        }
    }

    /**
     * lEVEL SETTING BY YML.
     */
    @Configuration
    @ConditionalOnExpression("'${apollo.bootstrap.namespaces}'.contains('" + ApolloConstants.NAMESPACE_APPLICATION_YML + "')")
    public class YmlRefreshLogLevel {
        /**
         * Injects the application.yml namespace, the same one the listener below is bound to, so
         * changed values are read from the namespace that fired the event.
         */
        @ApolloConfig(value = ApolloConstants.NAMESPACE_APPLICATION_YML)
        private Config config;

        @ApolloConfigChangeListener(interestedKeyPrefixes = LOGGER_TAG, value = ApolloConstants.NAMESPACE_APPLICATION_YML)
        private void onChange(ConfigChangeEvent changeEvent) {
            logger.info("yml configuration modify log level...");
            DynamicRefreshLogLevelAutoConfiguration.this.onChange(config, changeEvent);
        }
    }

    /**
     * lEVEL SETTING BY YAML.
     */
    @Configuration
    @ConditionalOnExpression("'${apollo.bootstrap.namespaces}'.contains('" + ApolloConstants.NAMESPACE_APPLICATION_YAML + "')")
    public class YamlRefreshLogLevel {
        @ApolloConfig(value = ApolloConstants.NAMESPACE_APPLICATION_YAML)
        private Config config;

        @ApolloConfigChangeListener(interestedKeyPrefixes = LOGGER_TAG, value = ApolloConstants.NAMESPACE_APPLICATION_YAML)
        private void onChange(ConfigChangeEvent changeEvent) {
            logger.info("yml configuration modify log level...");
            DynamicRefreshLogLevelAutoConfiguration.this.onChange(config, changeEvent);
        }
    }

    /**
     * get change keys and log level to refresh
     *
     * @param config      :config info collections
     * @param changeEvent :change event info collections
     */
    private void onChange(Config config, ConfigChangeEvent changeEvent) {
        Set<String> loggingKeys = changeEvent.changedKeys();
        Map<String, String> loggings = new HashMap<>();
        // A deleted key has no value left, so getProperty returns the default and that logger goes
        // back to INFO; a key set to WARN yields WARN.
        loggingKeys.forEach(k -> loggings.put(k, config.getProperty(k, "info")));
        this.refreshLoggingLevels(loggings);
    }

    /**
     * refresh log level with loggings
     *
     * @param loggings : loggings info keys and level
     */
    private void refreshLoggingLevels(Map<String, String> loggings) {
        for (String key : loggings.keySet()) {
            String level = loggings.get(key);
            // An unknown level name such as "verbose" is skipped, so the other keys still apply.
            LogLevel logLevel;
            try {
                // Upper-casing with Locale.ROOT makes a value such as info map to INFO even under
                // a default locale with different case rules, such as Turkish.
                logLevel = LogLevel.valueOf(level.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                DynamicRefreshLogLevelAutoConfiguration.logger.warn("{}:{} is not a log level", key, level);
                continue;
            }
            this.loggingSystem.setLogLevel(key.replace(LOGGER_TAG, ""), logLevel);
            DynamicRefreshLogLevelAutoConfiguration.logger.info("{}:{}", key, level);
        }
    }
}
