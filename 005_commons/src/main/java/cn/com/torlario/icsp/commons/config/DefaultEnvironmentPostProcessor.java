/*
 * Supplies framework defaults for actuator, Eureka instance naming, Feign OkHttp, MyBatis and
 * favicon as a property source named defaultProperties. The source is placed last, so any value
 * from yml, environment variables or the command line overrides these defaults. If a
 * defaultProperties source already exists, only the keys it lacks are added, and its existing
 * values are kept. Because this runs while the environment is prepared, property conditions such
 * as feign.okhttp.enabled in OkHttpAutoConfiguration already see these values.
 */
package cn.com.torlario.icsp.commons.config;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;

/**
 * 通用默认配置加载
 *
 * @Description: 请尽量使用yml文件的方式进行配置管理
 */
@Order(Ordered.HIGHEST_PRECEDENCE + 1)
public class DefaultEnvironmentPostProcessor implements EnvironmentPostProcessor {
    private static final String PROPERTY_SOURCE_NAME = "defaultProperties";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        Map<String, Object> map = new HashMap<>();
        // actuator 信息配置
        map.put("spring.jackson.serialization.INDENT_OUTPUT", true);
        map.put("management.endpoints.enabled-by-default", true);
        map.put("management.endpoints.web.exposure.include", "health,info");
        map.put("management.endpoint.health.show-details", "always");
        map.put("management.health.mail.enabled", false);
        // eureka 配置
        map.put("eureka.instance.prefer-ip-address", true);
        map.put("eureka.instance.instance-id", "${spring.cloud.client.ip-address}:${spring.application.name}:${server.port}");
        // 是否启用okhttp
        map.put("feign.okhttp.enabled", true);
        map.put("mybatis.configuration.map-underscore-to-camel-case", true);
        // 设置jdbcType为字符串类型‘null’
        map.put("mybatis.configuration.jdbc-type-for-null", "'null'");
        map.put("mapper.mappers", "cn.com.torlario.icsp.commons.mapper.CommonMapper");
        // 禁用favicon
        map.put("spring.mvc.favicon.enabled", false);

        // The cast assumes an existing defaultProperties source is a MapPropertySource, and
        // putIfAbsent needs its backing map to be mutable.
        MapPropertySource target = (MapPropertySource) environment.getPropertySources().get(PROPERTY_SOURCE_NAME);
        if (target == null) {
            target = new MapPropertySource(PROPERTY_SOURCE_NAME, map);
        } else {
            map.forEach(target.getSource()::putIfAbsent);
        }

        // addLast removes a source with the same name before appending it, so an existing
        // defaultProperties source is moved to the end rather than duplicated.
        environment.getPropertySources().addLast(target);

    }
}
