/*
 * Fallback for MessageProviderService that logs an error and returns null when the error-message
 * lookup is not served.
 */
package cn.com.torlario.icsp.admin.service;

import cn.com.torlario.icsp.commons.exception.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MessageProviderServiceHystrix implements MessageProviderService {
    private final Logger log = LoggerFactory.getLogger(MessageProviderServiceHystrix.class);
    @Override
    public Message getErrorMsg(String errorCode) {
        log.error("MessageProviderService.getMessage Triggered fuse");
        // Callers get no Message and must handle null.
        return null;
    }
}
