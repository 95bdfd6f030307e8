/*
 * Bean Validation check for String fields marked @InDataCode that lets a non-empty value pass only
 * when it is one of the item codes of the annotation's dataCode. The codes come from the
 * Spring-cached item map, or from the remote client when the cache has no entry for that code.
 * Null and empty values pass.
 */
package cn.com.torlario.icsp.admin.validation.ext;

import cn.com.torlario.icsp.admin.service.AdminSmLookupItemCacheService;
import cn.com.torlario.icsp.admin.service.AdminSmLookupItemClient;
import cn.com.torlario.icsp.admin.validation.InDataCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class InDataCodeValidator implements ConstraintValidator<InDataCode, String> {

    /**
     * Lookup code copied from the annotation in initialize, which runs before isValid.
     */
    private String dataCode;

    @Autowired
    private AdminSmLookupItemClient adminSmLookupItemClient;
    @Autowired
    AdminSmLookupItemCacheService adminSmLookupItemCacheService;

    @Override
    public void initialize(InDataCode constraintAnnotation) {
        dataCode = constraintAnnotation.dataCode();
    }

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        if(null != value && !"".equals(value)) {
            List<String> codes = new ArrayList<>();
            // The cached map is itself keyed by lookup code, so dataCode is looked up again inside
            // it.
            Map<String, List<Map<String, String>>> LookupCodeMap = adminSmLookupItemCacheService.getLookupCodeCacheList(dataCode);
            if (LookupCodeMap != null && LookupCodeMap.containsKey(dataCode)) {
                List<Map<String, String>> lookupItem = LookupCodeMap.get(dataCode);
                // A null or empty cached list leaves codes empty, which is reported as a missing
                // dictionary without a remote call.
                if (lookupItem != null && lookupItem.size() > 0) {
                    for (Map<String, String> map : lookupItem) {
                        // Each item map holds its code under "key"; an item without one adds null.
                        codes.add(map.get("key"));
                    }
                }
            } else {
                // Reached only when the cache returns null or lacks dataCode.
                codes = adminSmLookupItemClient.getLookupItemCode(dataCode);
            }
            //查询数据字典失败时，codes为null
            if(codes==null){
                // Replaces the annotation's default message with the one below.
                context.disableDefaultConstraintViolation();
                context.buildConstraintViolationWithTemplate("Query data dictionary exception, please contact the administrator!").addConstraintViolation();
                return false;
            }
            //数据字典不存在时，返回提示
            if(codes.size()==0){
                context.disableDefaultConstraintViolation();
                context.buildConstraintViolationWithTemplate("The data dictionary [dataCode:"+dataCode+"] corresponding to this field does not exist!").addConstraintViolation();
                return false;
            }

            // Exact, case-sensitive match, so "01" fails against the codes ["1", "2"].
            return codes.contains(value);
        }

        return true;
    }

}
