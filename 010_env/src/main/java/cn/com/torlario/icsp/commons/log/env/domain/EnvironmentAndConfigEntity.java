/*
 * Plain holder for one snapshot of Actuator data, returned by
 * LocalLogEnvAndConfigEndpoint.getEnvAndConfigData. It holds environment, configuration
 * properties, request mappings, a collection time and a thread dump. Every field starts null and
 * changes only through its setter. The collector leaves a field null when its endpoint call
 * failed, and it does not set the thread dump, so that field stays null in entities it builds.
 */
package cn.com.torlario.icsp.commons.log.env.domain;

import org.springframework.boot.actuate.context.properties.ConfigurationPropertiesReportEndpoint;
import org.springframework.boot.actuate.env.EnvironmentEndpoint;
import org.springframework.boot.actuate.management.ThreadDumpEndpoint;
import org.springframework.boot.actuate.web.mappings.MappingsEndpoint;

public class EnvironmentAndConfigEntity {
	
	// 当前生效的环境变量信息
	private EnvironmentEndpoint.EnvironmentDescriptor environmentDescriptor;
	// 应用当前加载的配置信息
    private ConfigurationPropertiesReportEndpoint.ApplicationConfigurationProperties applicationConfigurationProperties;
	// 服务的url映射信息
	private MappingsEndpoint.ApplicationMappings applicationMappings;
	// 数据采集时间
	private Long timestamp;
	// 服务线程快照
	private ThreadDumpEndpoint.ThreadDumpDescriptor threadDumpDescriptor;

	public EnvironmentEndpoint.EnvironmentDescriptor getEnvironmentDescriptor() {
		return environmentDescriptor;
	}
	public void setEnvironmentDescriptor(EnvironmentEndpoint.EnvironmentDescriptor environmentDescriptor) {
		this.environmentDescriptor = environmentDescriptor;
	}
	public ConfigurationPropertiesReportEndpoint.ApplicationConfigurationProperties getApplicationConfigurationProperties() {
		return applicationConfigurationProperties;
	}
	public void setApplicationConfigurationProperties(
			ConfigurationPropertiesReportEndpoint.ApplicationConfigurationProperties applicationConfigurationProperties) {
		this.applicationConfigurationProperties = applicationConfigurationProperties;
	}
	public MappingsEndpoint.ApplicationMappings getApplicationMappings() {
		return applicationMappings;
	}
	public void setApplicationMappings(MappingsEndpoint.ApplicationMappings applicationMappings) {
		this.applicationMappings = applicationMappings;
	}
	public Long getTimestamp() {
		return timestamp;
	}
	/**
	 * When filled by the collector this holds epoch milliseconds; being a boxed Long, it reads as
	 * null until set.
	 */
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	public ThreadDumpEndpoint.ThreadDumpDescriptor getThreadDumpDescriptor() {
		return threadDumpDescriptor;
	}
	public void setThreadDumpDescriptor(ThreadDumpEndpoint.ThreadDumpDescriptor threadDumpDescriptor) {
		this.threadDumpDescriptor = threadDumpDescriptor;
	}
}
