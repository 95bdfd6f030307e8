package cn.com.torlario.icsp.commons.config;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.cache.annotation.EnableCaching;

/**
 * 缓存配置
 *
 * @Description: 开启@Cacheable等缓存注解（如用户、权限信息的缓存服务）；CacheManager由Spring Boot按spring.cache.*创建，默认为内存缓存
 */
@EnableCaching
@AutoConfigureBefore(org.springframework.boot.autoconfigure.cache.CacheAutoConfiguration.class)
public class CacheAutoConfiguration {

}
