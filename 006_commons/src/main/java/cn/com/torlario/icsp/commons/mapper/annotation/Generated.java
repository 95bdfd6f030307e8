package cn.com.torlario.icsp.commons.mapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Generated  {

    /*
     * Indicates the primary key generate strategy.
     */
    String value() default GenerationType.UUID;

    /*
     * Database Sequence Name for ID.
     */
    String name() default "";
}
