/*
 * Keeps a static set of sensitive field names that is filled once, at class load, from
 * config/dict/sensitive.json on the classpath, and sends filtering to SensitiveDefaultFilter.
 */
package cn.com.torlario.icsp.commons.sensitinfo;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.InputStreamSource;

/**
 * 敏感信息过滤工厂
 */
public class SensitiveFactory {

    private static final Logger logger = LoggerFactory.getLogger(SensitiveFactory.class);

    private static Set<String> sensitInforSet = new HashSet<>();

    private static final String SENSISTIVE_FILE = "config/dict/sensitive.json";

    private static SensitiveFilter filter = new SensitiveDefaultFilter();

    static {
        try {
            InputStreamSource resource = new ClassPathResource(SENSISTIVE_FILE);
            ObjectMapper mapper = new ObjectMapper();
            // The file is read as a JSON array of names; if reading or parsing fails, the error is
            // logged and the set stays empty unless add is called.
            SensitiveFactory.add(mapper.readValue(resource.getInputStream(), Set.class));
            logger.info("load success");
        } catch (Exception ex) {
            logger.error("load failed", ex);
        }
    }

    public static void add(Set<String> set) {
        sensitInforSet.addAll(set);
    }

    public static Set<String> getSensitInforSet() {
        // Returns the shared set itself, so callers see names added later.
        return sensitInforSet;
    }

    public static String doInforFilter(String jsonStr, Set<String> sensitInforSet) {

        if (filter == null) {
            return jsonStr;
        }
        return filter.doInforFilter(jsonStr, sensitInforSet);
    }
}
