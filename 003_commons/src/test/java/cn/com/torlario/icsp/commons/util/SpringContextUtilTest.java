/*
 * SpringContextUtil keeps the application context in the static field applicationContext, and its
 * static lookups throw YuspException while that field is null. The class is listed as an
 * auto-configuration in spring.factories. Once loaded into a context it holds that context, and
 * lookups by name, type, name with type, existence and annotation answer from it.
 */
package cn.com.torlario.icsp.commons.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import cn.com.torlario.icsp.commons.exception.YuspException;

import org.junit.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.stereotype.Service;

public class SpringContextUtilTest {

    @Service("greeter")
    static class Greeter {
    }

    @Test
    public void staticLookupsAnswerInRunningContext() {
        // The field is static and may still hold a context from an earlier test in the same JVM,
        // so it is reset to reach the null case.
        SpringContextUtil.applicationContext = null;
        assertThatThrownBy(() -> SpringContextUtil.getBean("greeter"))
                .isInstanceOf(YuspException.class).hasMessageContaining("Application context is null!");

        assertThat(SpringFactoriesLoader.loadFactoryNames(EnableAutoConfiguration.class, null))
                .contains(SpringContextUtil.class.getName());
        // ApplicationContextRunner builds a fresh context for the run and closes it afterwards;
        // AutoConfigurations.of loads SpringContextUtil as an auto-configuration, as in an
        // application.
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(SpringContextUtil.class))
                .withUserConfiguration(Greeter.class)
                .run(ctx -> {
                    // The runner's ctx is an assertable wrapper, so the comparison uses the real
                    // context beneath it, which is what SpringContextUtil holds.
                    assertThat(SpringContextUtil.applicationContext).isSameAs(ctx.getSourceApplicationContext());
                    // The single-argument getBean infers its return type from the assignment, so
                    // no cast is needed.
                    Greeter greeter = SpringContextUtil.getBean("greeter");
                    assertThat(SpringContextUtil.getBean(Greeter.class)).isSameAs(greeter);
                    assertThat(SpringContextUtil.getBean("greeter", Greeter.class)).isSameAs(greeter);
                    assertThat(SpringContextUtil.containsBean("greeter")).isTrue();
                    assertThat(SpringContextUtil.containsBean("nobody")).isFalse();
                    // Only Greeter carries @Service in this context, so exactly one name comes
                    // back.
                    assertThat(SpringContextUtil.getBeanNamesForAnnotation(Service.class)).containsExactly("greeter");
                });
    }
}
