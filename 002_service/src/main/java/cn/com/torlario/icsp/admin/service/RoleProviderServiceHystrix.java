/*
 * Fallback for RoleProviderService: when the remote findRoles call fails, Feign calls this bean
 * instead, which logs an error and returns null, so callers must handle a null list.
 */
package cn.com.torlario.icsp.admin.service;

import cn.com.torlario.icsp.commons.mapper.QueryModel;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 调接口熔断实现类
 *
 */
@Component
public class RoleProviderServiceHystrix implements RoleProviderService{

	private final Logger log = LoggerFactory.getLogger(RoleProviderServiceHystrix.class);
	@Override
	public List<Map<String, Object>> findRolesByOrgIds(final QueryModel qm) {
        log.error("RoleProviderService.findRolesByOrgIds Triggered fuse");
		return null;
	}
}
