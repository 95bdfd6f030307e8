/*
 * Fallback for PropProviderService in which both methods log which call failed and return null in
 * place of the restored path or property value.
 */
package cn.com.torlario.icsp.admin.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 属性配置远程接口熔断
 */
@Component
public class PropProviderServiceHystrix implements PropProviderService{

    private final Logger log = LoggerFactory.getLogger(PropProviderServiceHystrix.class);

    /**
     * Receives the path argument of pathRestore, because overriding matches parameters by
     * position, not by name.
     */
    @Override
    public String pathRestore(String code) {
        log.error("PropProviderService.pathRestore Triggered fuse");
        return null;
    }

    @Override
    public String getPropValueByPropName(String propName) {
        log.error("PropProviderService.getPropValueByPropName Triggered fuse");
        return null;
    }
}
