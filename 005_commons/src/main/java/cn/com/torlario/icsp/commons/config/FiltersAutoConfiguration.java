/*
 * Registers the commons request filters, each in its own inner configuration switched on by an
 * application.filter.* property. Access and data-auth filtering also require a UserService bean,
 * and data-auth additionally needs MyBatis on the classpath. The data-auth switch has no
 * havingValue, so any value other than "false" enables it, while the others need exactly "true".
 * Only the data-auth and access registrations apply the order constants; the XSS registration and
 * the upload filter bean set no order.
 */
package cn.com.torlario.icsp.commons.config;

import cn.com.torlario.icsp.commons.aop.dataauth.handler.DataAuthParamHander;
import cn.com.torlario.icsp.commons.aop.dataauth.handler.DefaultDataAuthParamHander;
import cn.com.torlario.icsp.commons.filter.AccessFilter;
import cn.com.torlario.icsp.commons.filter.DataAuthFilter;
import cn.com.torlario.icsp.commons.filter.FileUploadChkFilter;
import cn.com.torlario.icsp.commons.filter.XssAndSQLFilter;
import cn.com.torlario.icsp.commons.service.UserService;
import cn.com.torlario.icsp.commons.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.servlet.DispatcherType;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 过滤器配置
 *
 * @Description: 请使用静态常量作为filter的order值，避免变动
 */
@Configuration
@AutoConfigureAfter(CacheAutoConfiguration.class)
public class FiltersAutoConfiguration {

    /**
     * 过滤优先级，值越大越靠后
     */
    public static final Integer FILTER_ORDER_XSS = 100;
    /**
     * A smaller value runs earlier in the filter chain, so data-auth (97) runs before access (98).
     */
    public static final Integer FILTER_ORDER_UPLOAD = 99;
    public static final Integer FILTER_ORDER_ACCESS = 98;
    public static final Integer FILTER_ORDER_DATAAUTH = 97;
    public static final Integer FILTER_ORDER_SERVICEAUTH = 96;

    private static final Logger logger = LoggerFactory.getLogger(FiltersAutoConfiguration.class);

    /**
     * 防XSS和SQL注入过滤器
     */
    @Configuration
    @ConditionalOnProperty(name = "application.filter.xss.enabled", havingValue = "true")
    public class XSSAndSqlAutoConfiguration {

        @Bean
        public FilterRegistrationBean xssAndSqlFilter() {
            FilterRegistrationBean registration = new FilterRegistrationBean();
            registration.setFilter(new XssAndSQLFilter());
            registration.addUrlPatterns("/*");
            // ERROR and INCLUDE dispatches are left out, so error pages and included resources
            // bypass this filter.
            EnumSet<DispatcherType> dispatcherTypes = EnumSet.of(DispatcherType.REQUEST, DispatcherType.FORWARD, DispatcherType.ASYNC);
            registration.setDispatcherTypes(dispatcherTypes);
            logger.info("自动配置>> 防Xss攻击  SQL注入 过滤器配置完成");
            return registration;
        }

    }

    /**
     * 防止上传恶意文件过滤配置
     */
    @Configuration
    @ConditionalOnProperty(name = "application.filter.fileupload.enabled", havingValue = "true")
    public class FileChkAutoConfiguration {
        /**
         * When the property is absent, the placeholder default produces the four-letter text
         * "null", not a Java null, and that text is then split like any configured list.
         */
        @Value("${application.filter.fileupload.access-file-type:null}")
        private String accessFileType = null;

        @Bean
        public FileUploadChkFilter fileUploadFilter() {
            logger.info("自动配置>> 防恶意文件上传过滤器配置完成");
            String[] accessFileTypeArray = StringUtil.split(accessFileType, ",");
            List<String> accessFileTypeList = new ArrayList<>();
            // The split result is copied into a mutable ArrayList before it is handed to the
            // filter.
            Collections.addAll(accessFileTypeList, accessFileTypeArray);
            return new FileUploadChkFilter(accessFileTypeList);
        }
    }

    /**
     * 记录集权限 请求过滤
     */
    @Configuration
    @ConditionalOnProperty(name = "application.filter.dataauth.enabled", matchIfMissing = false)
    @ConditionalOnClass({SqlSessionFactory.class, SqlSessionFactoryBean.class})
    @ConditionalOnBean(UserService.class)
    public class DataAuthAutoConfiguration {

        private final Logger logger = LoggerFactory.getLogger(DataAuthAutoConfiguration.class);

        @Bean
        public DataAuthFilter dataAuthFilter() {
            logger.info("自动配置>> 记录集权限过滤器配置完成");
            return new DataAuthFilter();
        }

        @Bean
        public FilterRegistrationBean dataAuthFilterBean() {
            // The filter is also a bean on its own; wrapping the same instance in a registration
            // lets Spring Boot skip a second automatic registration and apply order 97.
            FilterRegistrationBean bean = new FilterRegistrationBean(dataAuthFilter());
            bean.setOrder(FILTER_ORDER_DATAAUTH);
            return bean;
        }

        // A service that defines its own DataAuthParamHander bean replaces this default.
        @Bean
        @ConditionalOnMissingBean
        public DataAuthParamHander dataAuthParamHander() {
            return new DefaultDataAuthParamHander();
        }
    }

    /**
     * 访问权限过滤
     */
    @Configuration
    @ConditionalOnProperty(name = "application.filter.access.enabled", havingValue = "true")
    @ConditionalOnBean(UserService.class)
    public class AccessConfiguration {

        private final Logger logger = LoggerFactory.getLogger(AccessConfiguration.class);

        @Bean
        public AccessFilter accessFilter() {
            logger.info("自动配置>> 控制点权限校验配置完成");
            return new AccessFilter();
        }

        @Bean
        public FilterRegistrationBean accessFilterBean() {
            // As with data-auth, the access filter bean is wrapped so that it is registered once,
            // with order 98.
            FilterRegistrationBean bean = new FilterRegistrationBean(accessFilter());
            bean.setOrder(FILTER_ORDER_ACCESS);
            return bean;
        }
    }

}
