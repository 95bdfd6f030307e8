/*
 * Registers the bean that builds file storage clients, but only when the property
 * application.file.enabled equals "true". If the property is absent or has any other value, no
 * factory bean is created.
 */
package cn.com.torlario.icsp.commons.config;

import cn.com.torlario.icsp.commons.file.ClientFactory;
import cn.com.torlario.icsp.commons.file.FileManagementClientFactory;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

@ConditionalOnProperty(name = "application.file.enabled", havingValue = "true")
public class FileManageAutoConfiguration {

    public FileManageAutoConfiguration() {
    }

    @Bean(name = "fileManagementClientFactory")
    public ClientFactory fileManagementCilentFactory() {
        return new FileManagementClientFactory();
    }

}
