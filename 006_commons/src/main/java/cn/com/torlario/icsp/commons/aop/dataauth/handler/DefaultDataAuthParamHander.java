/*
 * Parses the already-decoded data-permission parameter string as a JSON object into a HashMap,
 * using one shared Jackson ObjectMapper for every call.
 */
package cn.com.torlario.icsp.commons.aop.dataauth.handler;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 类DefaultDataAuthParamHander.java的实现描述：JSON字符串数据权限编码处理
 *
 */
public class DefaultDataAuthParamHander implements DataAuthParamHander {

    private static final Logger logger = LoggerFactory
        .getLogger(DefaultDataAuthParamHander.class);

    /**
     * json映射对象
     */
    private ObjectMapper mapper = new ObjectMapper();

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> getParams(String input) {
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            result = mapper.readValue(input, HashMap.class);
        } catch (Exception e) {
            // On any parse failure the error is only logged and the empty map created above is
            // returned. For example, the input "abc" yields {}, so the caller never sees an
            // exception.
            logger.error(e.getMessage(), e);
        }
        return result;
    }

}
