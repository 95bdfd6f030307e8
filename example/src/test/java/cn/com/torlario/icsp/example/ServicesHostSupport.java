package cn.com.torlario.icsp.example;

import cn.com.torlario.icsp.stubs.services.ServicesServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.TypeExcludeFilter;
import org.springframework.boot.context.config.ConfigFileApplicationListener;
import org.springframework.boot.context.logging.LoggingApplicationListener;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.boot.test.context.runner.WebApplicationContextRunner;
import org.springframework.boot.web.servlet.context.AnnotationConfigServletWebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.core.io.support.SpringFactoriesLoader;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Base of the tests that use the project through the example host. The context is built from
 * ExampleApplication itself (its scan, its Feign clients, auto-configuration through each module's
 * spring.factories) and its application.yml, prepared as SpringApplication prepares it: the
 * registered EnvironmentPostProcessors applied in their order, the LoggingSystem bean, no
 * bean-definition overriding. Never SpringApplication itself: the licence listener would end the
 * JVM. The services stand-in runs in-process on a free port and every Feign service name points at
 * it through Ribbon.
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

    /** Keeps the tests' own nested classes out of the host's scan, as a Spring Boot test does. */
    static class TestClassesExcludeFilter extends TypeExcludeFilter {
        @Override
        public boolean match(MetadataReader metadataReader, MetadataReaderFactory metadataReaderFactory) {
            String enclosing = metadataReader.getClassMetadata().getEnclosingClassName();
            return enclosing != null && enclosing.endsWith("Test");
        }
    }

    /** What SpringApplication does to the context before its refresh, the licence check aside. */
    private static void prepare(ConfigurableApplicationContext context) {
        SpringApplication application = new SpringApplication(ExampleApplication.class);
        ClassLoader classLoader = ExampleApplication.class.getClassLoader();
        List<EnvironmentPostProcessor> postProcessors = SpringFactoriesLoader.loadFactories(EnvironmentPostProcessor.class, classLoader);
        postProcessors.add(new ConfigFileApplicationListener());
        AnnotationAwareOrderComparator.sort(postProcessors);
        postProcessors.forEach(postProcessor -> postProcessor.postProcessEnvironment(context.getEnvironment(), application));

        DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) context.getBeanFactory();
        beanFactory.setAllowBeanDefinitionOverriding(false);
        beanFactory.registerSingleton(LoggingApplicationListener.LOGGING_SYSTEM_BEAN_NAME, LoggingSystem.get(classLoader));
        beanFactory.registerSingleton(TestClassesExcludeFilter.class.getName(), new TestClassesExcludeFilter());
    }

    /** The example host, whose services are at localhost:port. */
    protected static WebApplicationContextRunner host(int port) {
        WebApplicationContextRunner runner = new WebApplicationContextRunner(AnnotationConfigServletWebServerApplicationContext::new)
                .withInitializer(ServicesHostSupport::prepare)
                .withUserConfiguration(ExampleApplication.class)
                .withPropertyValues("server.port=0", "hystrix.command.default.execution.isolation.thread.timeoutInMilliseconds=20000");
        for (String service : SERVICES) {
            runner = runner.withPropertyValues(service + ".ribbon.listOfServers=localhost:" + port);
        }
        return runner;
    }

    /** The example host, whose services are at the stand-in. */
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
