package cn.com.torlario.icsp.example;

import cn.com.torlario.icsp.commons.config.FeignDefaultAutoConfiguration;
import cn.com.torlario.icsp.commons.config.FiltersAutoConfiguration;
import cn.com.torlario.icsp.commons.config.HystrixPluginsAutoConfiguration;
import cn.com.torlario.icsp.commons.config.OkHttpAutoConfiguration;
import cn.com.torlario.icsp.stubs.services.ServicesServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.springframework.boot.autoconfigure.AutoConfigurationExcludeFilter;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.aop.AopAutoConfiguration;
import org.springframework.boot.autoconfigure.cache.CacheAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.autoconfigure.validation.ValidationAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.cloud.netflix.archaius.ArchaiusAutoConfiguration;
import org.springframework.cloud.netflix.ribbon.RibbonAutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.cloud.openfeign.ribbon.FeignRibbonClientAutoConfiguration;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.http.HttpHeaders;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Base of the tests that call the remote-service clients as a host wires them. The services
 * stand-in runs in-process on a free port and every Feign service name points at it through
 * Ribbon; contexts hold the Feign/Ribbon/OkHttp/Hystrix, cache, validation and web
 * auto-configurations and a host configuration that scans cn.com.torlario.icsp and enables the
 * Feign clients. Never SpringApplication: the licence listener would end the JVM.
 */
public abstract class ServicesHostSupport {

    /** The names the project's Feign clients call. */
    protected static final String[] SERVICES = {"icsp-app-common", "icsp-app-oca", "icsp-file", "icsp-app-notice",
            "icsp-sequence", "icsp-trade-log"};

    protected static ServicesServer services;

    @BeforeClass
    public static void startServices() throws IOException {
        services = ServicesServer.start(0);
    }

    @AfterClass
    public static void stopServices() {
        services.close();
    }

    /**
     * The host: component scan and Feign clients over the project's packages, as the example has
     * them. The two cache auto-configurations share a simple name, so they come in here, where
     * each keeps its full name as bean name, rather than through the runner.
     */
    @Configuration
    @ImportAutoConfiguration({cn.com.torlario.icsp.commons.config.CacheAutoConfiguration.class, CacheAutoConfiguration.class})
    @EnableFeignClients(basePackages = "cn.com.torlario.icsp")
    @ComponentScan(basePackages = "cn.com.torlario.icsp", excludeFilters = {
            @ComponentScan.Filter(type = FilterType.CUSTOM, classes = AutoConfigurationExcludeFilter.class),
            @ComponentScan.Filter(type = FilterType.REGEX, pattern = "cn\\.com\\.torlario\\.icsp\\.example\\..*")})
    public static class Host {
    }

    /** A host whose services are at localhost:port. */
    protected static WebApplicationContextRunner host(int port) {
        WebApplicationContextRunner runner = new WebApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(PropertyPlaceholderAutoConfiguration.class, AopAutoConfiguration.class,
                        JacksonAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class,
                        ValidationAutoConfiguration.class, WebMvcAutoConfiguration.class,
                        ArchaiusAutoConfiguration.class, RibbonAutoConfiguration.class, FeignRibbonClientAutoConfiguration.class,
                        FeignAutoConfiguration.class, FeignDefaultAutoConfiguration.class, OkHttpAutoConfiguration.class,
                        HystrixPluginsAutoConfiguration.class, FiltersAutoConfiguration.class))
                .withUserConfiguration(Host.class)
                .withPropertyValues("spring.application.name=example", "feign.okhttp.enabled=true",
                        "feign.hystrix.enabled=true",
                        "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000");
        for (String service : SERVICES) {
            runner = runner.withPropertyValues(service + ".ribbon.listOfServers=localhost:" + port);
        }
        return runner;
    }

    /** A host whose services are at the stand-in. */
    protected static WebApplicationContextRunner host() {
        return host(services.getPort());
    }

    /** A port nothing listens on: the services are down. */
    protected static int deadPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Runs call inside a request that carries the given Authorization header (null: none). */
    protected static <T> T asCaller(String authorization, Callable<T> call) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        if (authorization != null) {
            request.addHeader(HttpHeaders.AUTHORIZATION, authorization);
        }
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            return call.call();
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }
}
