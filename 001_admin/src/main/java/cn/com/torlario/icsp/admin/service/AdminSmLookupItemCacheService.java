/*
 * Reads lookup items from the AdminSmLookupItem Spring cache by lookup code; on a miss the body's
 * null comes back and is not cached.
 */
package cn.com.torlario.icsp.admin.service;

import java.util.List;
import java.util.Map;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class AdminSmLookupItemCacheService {

    @Cacheable(value = "AdminSmLookupItem", key = "#lookupCode", unless = "#result == null")
    public Map<String, List<Map<String, String>>> getLookupCodeCacheList(String lookupCode){
        return null;
    }

}
