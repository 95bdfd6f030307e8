/*
 * Fills a data-permission SQL template and writes the result into the query parameter. The
 * template and its parameter map are read from the current thread's DataAuthHandler thread-locals,
 * so they must be set on the same thread before the statement runs. replaceTemplateParams turns
 * each ${name} placeholder into literal SQL text through getSqlParam. setDataAuthParams or
 * clearDataAuthField then store the finished condition, or null, in the parameter's dataAuth map
 * entry or field.
 */
package cn.com.torlario.icsp.commons.mapper.interceptor;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a description of dataAuth sql parsing
 *
 */
public class DefaultDataAuthHandler extends AbstractDataAuthHandler {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    @Override
    public String getTemplate(String sqlId) {
        // sqlId is ignored; the result is whatever this thread last stored, or null if nothing was
        // stored.
        return DataAuthHandler.dataAuthTemplate.get();
    }

    @Override
    public Map<String, Object> getParams(String sqlId) {
        Map<String, Object> params = DataAuthHandler.dataAuthParams.get();
        if(params == null) {
            // The empty map is not put back into the thread-local, so entries added to it are lost
            // after this call.
            params = new HashMap<>();
        }
        return params;
    }

    /**
     * Populate sql templates with data
     * @param sqlId
     * @param template
     * @param params
     * @return
     */
    @Override
    public String replaceTemplateParams(String sqlId, String template, Map<String, Object> params) {
        String newTemplate = template;
        // Matches ${ followed by one or more letters, digits or underscores and a closing brace;
        // ${dept-id} does not match and stays in the output.
        String reg = "\\$\\{[a-zA-Z0-9_]+\\}";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(template);
        // Matches are found in the original template while replacements go into newTemplate.
        // String.replace swaps every copy, so a repeated placeholder is filled at its first match.
        // A key with no value, or a null value, leaves its placeholder untouched.
        while (matcher.find()) {
            String matchWord = matcher.group(0);
            String key = matchWord.substring(2, matchWord.length() - 1);
            Object value = params.get(key);
            if (value != null) {
                if ((value instanceof String) || (value instanceof Character)) {
                    newTemplate = newTemplate.replace(matchWord, getSqlParam(value));
                } else if (value instanceof List) {
                    // Example: deptIds = ["A","B"] turns ${deptIds} into 'A','B', and [1,2] turns
                    // it into 1,2; an empty list yields an empty string.
                    StringBuilder authValue = new StringBuilder();
                    List<?> values = (List)value;
                    for (int i = 0; i < values.size(); i++) {
                        if (i == 0) {
                            authValue.append(getSqlParam(values.get(i)));
                        } else {
                            authValue.append(",").append(getSqlParam(values.get(i)));
                        }
                    }
                    newTemplate = newTemplate.replace(matchWord, authValue.toString());
                } else {
                    newTemplate = newTemplate.replace(matchWord, getSqlParam(value));
                }
            }
        }
        return newTemplate;
    }

    /**
     * Inline data input characters to sql
     * @param value
     * @return
     */
    private String getSqlParam(Object value) {
        // Example: O'Brien becomes 'O''Brien', while a number such as 42 is emitted bare via
        // toString.
        if ((value instanceof String) || (value instanceof Character)) {
            // escape single quotes so the value stays a literal
            return "'" + value.toString().replace("'", "''") + "'";
        }
        return value.toString();
    }

    /**
     * Writes the data permission condition into the dataAuth entry or field of the query parameter.
     * @param queryParameter
     * @param dataAuth
     * @return
     */
    @Override
    public boolean setDataAuthParams(Object queryParameter, String dataAuth) {
        boolean setSuccess = false;
        // A Map parameter always succeeds; any other object needs a dataAuth field found through
        // BeanUtil.findFieldWithParent. A null parameter fails at getClass inside the try, is
        // logged and returns false.
        if (queryParameter instanceof Map) {
            Map mapParamter = (Map) queryParameter;
            mapParamter.put(DataAuthHandler.DATA_AUTH_KEY, dataAuth);
            setSuccess = true;
        } else {
            try {
                Field field = BeanUtil.findFieldWithParent(queryParameter.getClass(), DataAuthHandler.DATA_AUTH_KEY);
                if (field != null) {
                    BeanUtil.setFieldValue(queryParameter, field, dataAuth);
                    setSuccess = true;
                } else {
                    logger.warn("Unable to set recordset permission in parameter" + DATA_AUTH_KEY);
                }
            } catch (Exception e) {
                logger.error("Recordset permission setting error", e);
            }
        }
        return setSuccess;
    }

    @Override
    public boolean clearDataAuthField(Object queryParameter) {
        boolean setSuccess = false;
        if (queryParameter instanceof Map) {
            Map mapParamter = (Map) queryParameter;
            // Puts null instead of removing the key, so the map still contains dataAuth
            // afterwards.
            mapParamter.put(DataAuthHandler.DATA_AUTH_KEY, null);
            setSuccess = true;
        } else {
            try {
                Field field = BeanUtil.findFieldWithParent(queryParameter.getClass(), DataAuthHandler.DATA_AUTH_KEY);
                if (field != null) {
                    BeanUtil.setFieldValue(queryParameter, field, null);
                    setSuccess = true;
                }
            } catch (Exception e) {
                logger.debug("Error clearing recordset permission field" + e.toString());
            }
        }
        return setSuccess;
    }
}
