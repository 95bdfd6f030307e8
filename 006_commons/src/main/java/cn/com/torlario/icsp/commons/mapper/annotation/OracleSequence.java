/*
 * Field annotation kept at runtime, so it can be read by reflection. Its single value has no
 * default, so every use must name it explicitly.
 */
package cn.com.torlario.icsp.commons.mapper.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD})
@Retention(value=RetentionPolicy.RUNTIME)
public @interface OracleSequence {

    public String value();
}
