/*
 * Fallback for AdminSmLookupItemClient in which each method logs an error naming the failed call
 * and returns null instead of data.
 */
package cn.com.torlario.icsp.admin.service;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class AdminSmLookupItemClientHystrix implements AdminSmLookupItemClient{

    private final Logger log = LoggerFactory.getLogger(AdminSmLookupItemClientHystrix.class);

    @Override
    public List<String> getLookupItemCode(String lookupCodes) {
        log.error("AdminSmLookupItemClient.getLookupItemCode triggered hystrix !");
        // InDataCodeValidator turns this null into a "Query data dictionary exception" violation.
        return null;
    }

    @Override
    public Map<String, String> getLookupCode(String lookupCode) {
        log.error("AdminSmLookupItemClient.getLookupCode triggered hystrix !");
        // Callers receive no code-to-name map and must check for null.
        return null;
    }

    @Override
    public String getLookupItemName(String lookupCode, String lookupItemCode) {
        log.error("AdminSmLookupItemClient.getLookupItemName triggered hystrix !");
        return null;
    }
}
