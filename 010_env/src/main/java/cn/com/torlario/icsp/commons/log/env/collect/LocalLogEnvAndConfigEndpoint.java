/*
 * Gathers Spring Boot Actuator endpoint data in two shapes: configuration properties, environment
 * and request mappings, plus a thread dump in the map form only. One shape is a typed
 * EnvironmentAndConfigEntity; the other is a string-keyed map of JSON strings used by
 * EnvLoggerTask. Each endpoint call sits in its own try block, so a failing endpoint is logged and
 * its entry is left unset while the rest and the timestamp are still filled. The endpoints are
 * field-injected, so the object must be created as a Spring bean, as EnvironmentConfig does,
 * before either method runs.
 */
package cn.com.torlario.icsp.commons.log.env.collect;

import cn.com.torlario.icsp.commons.log.env.domain.EnvironmentAndConfigEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.actuate.context.properties.ConfigurationPropertiesReportEndpoint;
import org.springframework.boot.actuate.env.EnvironmentEndpoint;
import org.springframework.boot.actuate.management.ThreadDumpEndpoint;
import org.springframework.boot.actuate.web.mappings.MappingsEndpoint;

/**
 * 本地日志环境采集 获取相关web端点，获取信息
 */
public class LocalLogEnvAndConfigEndpoint {

	/**
	 * Log lines from this class appear under the EnvLoggerTask logger name.
	 */
	private static final Logger log = LoggerFactory.getLogger(EnvLoggerTask.class);
	@Autowired
	private ConfigurationPropertiesReportEndpoint configurationPropertiesReportEndpoint;
	@Autowired
	private MappingsEndpoint mappingsEndpoint;
	@Autowired
	private EnvironmentEndpoint environmentEndpoint;
	@Autowired
	private ThreadDumpEndpoint threadDumpEndpoint;
	
	/**
	 * 获取服务实例相关环境上下文属性信息
	 * @return 服务实例相关环境属性信息
	 */
	public EnvironmentAndConfigEntity getEnvAndConfigData() {
		// 创建返回对象
		EnvironmentAndConfigEntity environmentAndConfigEntity = new EnvironmentAndConfigEntity();
		// 获取应用加载的配置信息
		try {
			log.debug("begin run configurationProperties interface！");
            ConfigurationPropertiesReportEndpoint.ApplicationConfigurationProperties applicationConfigurationProperties = configurationPropertiesReportEndpoint.configurationProperties();
            environmentAndConfigEntity.setApplicationConfigurationProperties(applicationConfigurationProperties);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		// 获取应用当前生效的环境变量信息
		try {
			// An empty pattern means no name filter, so every property source and property is
			// returned.
			EnvironmentEndpoint.EnvironmentDescriptor environmentDescriptor = environmentEndpoint.environment("");
			environmentAndConfigEntity.setEnvironmentDescriptor(environmentDescriptor);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		// 获取url映射路径相关信息
		try {
			log.debug("begin run selectApplicationMappings interface！");
            MappingsEndpoint.ApplicationMappings applicationMappings = mappingsEndpoint.mappings();
            environmentAndConfigEntity.setApplicationMappings(applicationMappings);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

		// 获取当前时间戳
		environmentAndConfigEntity.setTimestamp(new Date().getTime());
		
		return environmentAndConfigEntity;
	}

	/**
	 * Every value except timestamp is already a JSON string, so when EnvLogger serializes the map
	 * they appear as escaped strings inside the outer JSON object.
	 */
	public Map<String, Object> getEnvAndConfigDataMap() {
		Map<String, Object> map = new HashMap<>();
		// 获取应用加载的配置信息
		try {
			log.debug("begin run configurationProperties interface！");
			ConfigurationPropertiesReportEndpoint.ApplicationConfigurationProperties applicationConfigurationProperties = configurationPropertiesReportEndpoint.configurationProperties();
			map.put("applicationConfigurationProperties", JSON.toJSONString(applicationConfigurationProperties));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		// 获取应用当前生效的环境变量信息
		try {
			EnvironmentEndpoint.EnvironmentDescriptor environmentDescriptor = environmentEndpoint.environment("");
			map.put("environmentDescriptor", JSON.toJSONString(environmentDescriptor));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		// 获取url映射路径相关信息
		try {
			log.debug("begin run selectApplicationMappings interface！");
			MappingsEndpoint.ApplicationMappings applicationMappings = mappingsEndpoint.mappings();
			map.put("applicationMappings", JSON.toJSONString(applicationMappings));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

		try {
			log.debug("begin run selectThreadDumpEndpoint interface！");
			ThreadDumpEndpoint.ThreadDumpDescriptor threadDumpDescriptor = threadDumpEndpoint.threadDump();
			// Reference detection is off so objects that recur in the dump are written out in full
			// rather than as fastjson $ref placeholders.
			map.put("threadDumpDescriptor",JSON.toJSONString(threadDumpDescriptor, SerializerFeature.DisableCircularReferenceDetect));
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		// 获取当前时间戳
		map.put("timestamp", new Date().getTime());

		// A missing key means that endpoint threw; timestamp is always present, in epoch
		// milliseconds.
		return map;
	}
}
