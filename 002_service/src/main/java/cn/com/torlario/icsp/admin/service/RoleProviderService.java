package cn.com.torlario.icsp.admin.service;

import cn.com.torlario.icsp.commons.mapper.QueryModel;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 权限接口调用类
 */
@FeignClient(path = "/api/provider", name = "${service.feignclient.name.icsp-app-oca:icsp-app-oca}", contextId = "roleProviderService", fallback = RoleProviderServiceHystrix.class)
public interface RoleProviderService {
	/**
	 * 根据机构id集合，来查询角色id
	 * @param qm
	 * @return
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/findRoles")
	List<Map<String,Object>> findRolesByOrgIds(@RequestBody QueryModel qm);
}
