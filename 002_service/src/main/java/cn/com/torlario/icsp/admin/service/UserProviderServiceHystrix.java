/*
 * Fallback bean for the UserProviderService Feign client. It is a Spring component so that Feign
 * can obtain it as the fallback class named on the interface. Each method stands in for the remote
 * call with the same signature when that call fails. Most of them log a warning and return null,
 * while the void cache-clearing methods only log. Callers, including the cached wrappers in
 * UserServiceCacheImpl, therefore get null back and no exception.
 */
package cn.com.torlario.icsp.admin.service;

import cn.com.torlario.icsp.commons.dto.def.ContrBean;
import cn.com.torlario.icsp.commons.dto.def.DataContrDTO;
import cn.com.torlario.icsp.commons.dto.def.MenuContrDTO;
import cn.com.torlario.icsp.commons.dto.def.UserInfoDTO;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UserProviderServiceHystrix implements UserProviderService{

	/**
	 * Shared static logger. The warning text is the same in every method, so only the logger name
	 * ties an entry to this class.
	 */
	private static final Logger logger = LoggerFactory.getLogger(UserProviderServiceHystrix.class);


	@Override
	public List<ContrBean> getAllContrUrl() {
		logger.warn("Failed to call interface, tiggering fuse");
		// Returning null, and not an empty list, matters for UserServiceCacheImpl: its unless =
		// #result == null condition skips caching, so the next call goes to the remote service
		// again.
		return null;
	}
	@Override
	public UserInfoDTO getUserInfo(String loginCode, String sysId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public MenuContrDTO getMenuandContr(String loginCode, String sysId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public List<DataContrDTO> getDataAuth(String loginCode, String sysId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	/**
	 * The endpoint is void, so the fallback has nothing to return and only records the failure.
	 */
	@Override
	public void cleanAllContrUrlCache() {
		logger.warn("Failed to call interface, tiggering fuse");
	}

	@Override
	public void cleanUserInfoCache() {
		logger.warn("Failed to call interface, tiggering fuse");	
	}
	@Override
	public void cleanMenuAndContrCache() {
		logger.warn("Failed to call interface, tiggering fuse");
	}

	@Override
	public void cleanDataContrCache() {
		logger.warn("Failed to call interface, tiggering fuse");
	}
	@Override
	public String getUserCode() {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public List<String> queryUserByOrgId(String orgId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public List<String> queryUserByOrgIds(List<String> orgIds) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public List<String> queryUserByRoleId(String roleId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public List<String> queryUserByDutyId(String dutyId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public List<String> queryOrgsByUserId(String userId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public List<String> queryOrgsByUpOrgId(String upOrgId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public List<String> queryUpOrgByOrgId(String orgId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}
	@Override
	public Map<String, Object> queryUserInfoByUserId(String userId) {
		logger.warn("Failed to call interface, tiggering fuse");
		return null;
	}

	/**
	 * This method returns null without logging, and so do getUserCodebyRoleCode and
	 * getUserCodebyDutyCode.
	 */
	@Override
	public UserInfoDTO queryUserByUserId(String userId) {
		return null;
	}

	@Override
	public List<String> getUserCodebyRoleCode(List<String> roles) {
		return null;
	}

    /**
     * 根据用户职务ID集合，来查询用户ID集合
     *
     * @param dutys
     * @return
     */
    @Override
    public List<String> getUserCodebyDutyCode(List<String> dutys) {
        return null;
    }
}
