package cn.com.torlario.icsp.commons.mapper.interceptor;

import java.util.Map;

/**
 * This is a description of dataAuth sql parsing
 *
 */
public interface DataAuthHandler {

    /**
     * Thread local variable holding the data permission sql template
     */
    ThreadLocal<String> dataAuthTemplate = new ThreadLocal<>();

    /**
     * Thread local variable holding the parameters of the data permission sql template
     */
    ThreadLocal<Map<String, Object>> dataAuthParams = new ThreadLocal<>();

    /**
     * Key or field name in the query parameter that receives the data permission condition ${dataAuth}
     */
    String DATA_AUTH_KEY = "dataAuth";

    /**
     * Handling data permissions
     * @param sqlId
     * @param queryParameter
     * @return
     */
    boolean handDataAuth(String sqlId, Object queryParameter);
}
