/*
 * Boots a plain context with Boot's cache auto-configuration, the project's cache configuration, a
 * mock UserProviderService and two cached services. It then checks that repeated lookups are
 * served from the cache. getUserCode is cached per token in the sessionInfo cache under the key
 * userCode_<token>. The lookup-item service returns whatever was put into the AdminSmLookupItem
 * cache.
 */
package cn.com.torlario.icsp.commons.config;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import cn.com.torlario.icsp.admin.service.AdminSmLookupItemCacheService;
import cn.com.torlario.icsp.admin.service.UserProviderService;
import cn.com.torlario.icsp.admin.service.UserServiceCacheImpl;
import cn.com.torlario.icsp.commons.WebTestSupport;
import cn.com.torlario.icsp.commons.service.UserService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.cache.CacheManager;

public class CacheAutoConfigurationTest {

    @Test
    public void cacheableServicesOfTheProjectAreServedFromTheCache() {
        // The mock's call count shows whether a lookup reached the provider or was served from the
        // cache.
        UserProviderService provider = mock(UserProviderService.class);
        when(provider.getUserCode()).thenReturn("u1");
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(org.springframework.boot.autoconfigure.cache.CacheAutoConfiguration.class))
                .withUserConfiguration(WebTestSupport.ProjectCaching.class)
                .withInitializer(c -> c.getBeanFactory().registerSingleton("userProviderService", provider))
                .withUserConfiguration(UserServiceCacheImpl.class, AdminSmLookupItemCacheService.class)
                .run(context -> {
                    UserService users = context.getBean(UserService.class);
                    assertThat(users.getUserCode("t1")).isEqualTo("u1");
                    // A repeated token is a cache hit, so the provider count stays at one.
                    assertThat(users.getUserCode("t1")).isEqualTo("u1");
                    verify(provider, times(1)).getUserCode();
                    // A new token misses the cache and calls the provider again, bringing the
                    // count to two; the mock ignores the token.
                    users.getUserCode("t2");
                    verify(provider, times(2)).getUserCode();
                    // Shows the key format: token t1 is stored as userCode_t1 in sessionInfo.
                    assertThat(context.getBean(CacheManager.class).getCache("sessionInfo").get("userCode_t1").get()).isEqualTo("u1");

                    Map<String, List<Map<String, String>>> sex = Collections.singletonMap("SEX",
                            Collections.singletonList(Collections.singletonMap("key", "M")));
                    // Put straight into the cache, so the service's answer can only come from the
                    // cache.
                    context.getBean(CacheManager.class).getCache("AdminSmLookupItem").put("SEX", sex);
                    AdminSmLookupItemCacheService lookups = context.getBean(AdminSmLookupItemCacheService.class);
                    // The same instance comes back, not a copy; a code with no entry (AGE) yields
                    // null.
                    assertThat(lookups.getLookupCodeCacheList("SEX")).isSameAs(sex);
                    assertThat(lookups.getLookupCodeCacheList("AGE")).isNull();
                });
    }
}
