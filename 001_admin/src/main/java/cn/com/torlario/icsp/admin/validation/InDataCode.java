package cn.com.torlario.icsp.admin.validation;

import cn.com.torlario.icsp.admin.validation.ext.InDataCodeValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated String must be one of the option codes of the data dictionary named by dataCode.
 * Checked by InDataCodeValidator; null and empty values pass.
 */
@Documented
@Constraint(validatedBy = InDataCodeValidator.class)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface InDataCode {

    /**
     * 数据字典代码（值域代码）
     */
    String dataCode();

    String message() default "The value is not in the data dictionary!";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
