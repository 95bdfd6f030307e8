/*
 * Feign encoder that behaves as SpringEncoder, writing request bodies through the supplied
 * HttpMessageConverters; its own type lets it be registered and looked up as a separate bean.
 */
package cn.com.torlario.icsp.commons.mapper;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringEncoder;

/**
 * Feign 请求体编码器，使用应用的 HttpMessageConverters 编码请求体
 */
public class YuspSpringEncoder extends SpringEncoder {

    public YuspSpringEncoder(ObjectFactory<HttpMessageConverters> messageConverters) {
        super(messageConverters);
    }
}
