package cn.com.torlario.icsp.commons.util;

import java.lang.annotation.Annotation;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Exposes the Spring context through static methods. The context is captured only when Spring
 * calls setApplicationContext on a bean of this class.
 */
public class SpringContextUtil implements ApplicationContextAware {

    public static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // An instance callback writes a static field, so the last context to register is the one
        // every caller sees.
        SpringContextUtil.applicationContext = applicationContext;
    }

    /**
     * get spring application context
     * @return ApplicationContext
     */
    public ApplicationContext getApplicationContext(){
        return applicationContext;
    }

    /**
     * get spring bean by bean alias
     * @param beanName bean alias
     * @return Object
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String beanName){
        // Each lookup checks the context first, so calls made before Spring sets it hit this
        // assertion.
        Asserts.assertNonNull(applicationContext, "Application context is null!");
        // This cast is unchecked. A wrong T surfaces as a ClassCastException at the caller's
        // assignment, not here.
        return (T) applicationContext.getBean(beanName);
    }

    /**
     * get spring bean by bean type
     * @param clazz bean type
     * @param <T>
     * @return Object
     */
    public static <T> T getBean(Class<T> clazz) {
        Asserts.assertNonNull(applicationContext, "Application context is null!");
        return applicationContext.getBean(clazz);
    }

    /**
     * check whether a bean with the given alias is defined
     * @param beanName
     * @return boolean
     */
    public static final boolean containsBean(String beanName){
        Asserts.assertNonNull(applicationContext, "Application context is null!");
        return applicationContext.containsBean(beanName);
    }

    /**
     * get spring bean instance by bean alias and bean type
     * @param beanName bean alias
     * @param requiredType bean type
     * @param <T>
     * @return
     */
    public static final <T> T getBean(String beanName, Class<T> requiredType) {
        Asserts.assertNonNull(applicationContext, "Application context is null!");
        // Spring checks the type here, unlike getBean(String), which only casts.
        return applicationContext.getBean(beanName, requiredType);
    }

    /**
     * Get a list of alias names defined for all component classes as an annotation
     * @param annotationType
     * @return String[]
     */
    public static final String[] getBeanNamesForAnnotation(Class<? extends Annotation> annotationType){
        Asserts.assertNonNull(applicationContext, "Application context is null!");
        return applicationContext.getBeanNamesForAnnotation(annotationType);
    }

    /**
     * Get a list of alias names defined for all component classes of a given type
     * @param beanType
     * @return String[]
     */
    public static final String[] getBeanNamesForType(Class<?> beanType){
        Asserts.assertNonNull(applicationContext, "Application context is null!");
        return applicationContext.getBeanNamesForType(beanType);
    }

    /**
     * Gets a list of all defined beans alias names in the Spring context.
     * @return String[]
     */
    public static final String[] getBeanDefinitionNames(){
        Asserts.assertNonNull(applicationContext, "Application context is null!");
        return applicationContext.getBeanDefinitionNames();
    }
}
