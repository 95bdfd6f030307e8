/*
 * Implements UserService by forwarding each lookup to the UserProviderService Feign client and
 * caching the answer with Spring's @Cacheable. Answers are stored in the contrurl and sessionInfo
 * caches. For a given access token, only the first lookup reaches the remote service and later
 * ones are served from the cache. No method caches a null result, and the fallback returns null on
 * failure, so a failed lookup is retried on the next call.
 */
package cn.com.torlario.icsp.admin.service;

import cn.com.torlario.icsp.commons.dto.Contr;
import cn.com.torlario.icsp.commons.dto.DataContr;
import cn.com.torlario.icsp.commons.dto.MenuContr;
import cn.com.torlario.icsp.commons.dto.User;
import cn.com.torlario.icsp.commons.service.UserService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 用户信息缓存
 *
 */
 @Service
public class UserServiceCacheImpl implements UserService {

    @Autowired
    private UserProviderService userProviderService;
    
    /**
     * The key is a fixed string, so all access tokens share one entry, and the accessToken
     * argument itself is not used.
     */
    @Cacheable(value = "contrurl", key = "'findAllContrUrl'", unless = "#result == null")
    public List<? extends Contr> findAllContrUrl(final String accessToken) {
        return userProviderService.getAllContrUrl();
    }
    
    /**
     * The key is 'userCode_' plus the token, e.g. token abc gives userCode_abc. The prefix keeps
     * this entry apart from the user info stored under the bare token in the same sessionInfo
     * cache.
     */
    @Cacheable(value = "sessionInfo", key = "'userCode_'+#accessToken", unless = "#result == null")
    public String getUserCode(final String accessToken){
    	return userProviderService.getUserCode();
    }
    
    /**
     * Both getUserInfo overloads key on the bare token, so whichever runs first fills the entry
     * the other then reads. orgId is not passed to the remote call.
     */
    @Cacheable(value = "sessionInfo", key = "#accessToken", unless = "#result == null")
    public User getUserInfo(String loginCode, String orgId, String sysId, final String accessToken) {
    	
        return this.userProviderService.getUserInfo(loginCode, sysId);
    }
    @Cacheable(value = "sessionInfo", key = "#accessToken", unless = "#result == null")
    public User getUserInfo(String loginCode, String sysId, final String accessToken) {
        return this.userProviderService.getUserInfo(loginCode, sysId);
    } 

    @Cacheable(value = "sessionInfo",key = "'menuandContr_'+#accessToken", unless = "#result == null")
    public MenuContr getMenuandContr(String loginCode, String orgId, String sysId, final String accessToken) {
        return this.userProviderService.getMenuandContr(loginCode, sysId);
    }
    /**
     * This overload shares the 'menuandContr_' key with the four-argument one above, so both read
     * and fill the same entry.
     */
    @Cacheable(value = "sessionInfo",key = "'menuandContr_'+#accessToken", unless = "#result == null")
    public MenuContr getMenuandContr(String loginCode, String sysId, final String accessToken) {
        return this.userProviderService.getMenuandContr(loginCode, sysId);
    }

    /**
     * The 'dataContr_' prefix separates this entry from the other per-token entries in
     * sessionInfo.
     */
    @Cacheable(value = "sessionInfo", key = "'dataContr_'+#accessToken", unless = "#result == null")
    public List<? extends DataContr> getDataAuth(String loginCode, String sysId,final String accessToken) {
        return this.userProviderService.getDataAuth(loginCode,sysId);
    }
    
}
