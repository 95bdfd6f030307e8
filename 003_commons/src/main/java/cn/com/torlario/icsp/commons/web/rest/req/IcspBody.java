package cn.com.torlario.icsp.commons.web.rest.req;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于在方法参数中接收ICSP报文体信息
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IcspBody {
    /**
     * 定义是否必须
     */
    boolean required() default true;
}
