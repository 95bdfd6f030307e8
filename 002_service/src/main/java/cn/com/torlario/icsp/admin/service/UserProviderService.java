/*
 * Declares a Feign client: Spring generates the implementation, and each method becomes an HTTP
 * call to an endpoint under /api on the service named by the service.feignclient.name.icsp-app-oca
 * property. Single values go as query parameters or path segments, and list arguments go as a JSON
 * request body. When a call fails, Feign returns the result of the matching method in
 * UserProviderServiceHystrix instead. That is null for every non-void method, so every caller must
 * allow for a null result.
 */
package cn.com.torlario.icsp.admin.service;

import cn.com.torlario.icsp.commons.dto.def.ContrBean;
import cn.com.torlario.icsp.commons.dto.def.DataContrDTO;
import cn.com.torlario.icsp.commons.dto.def.MenuContrDTO;
import cn.com.torlario.icsp.commons.dto.def.UserInfoDTO;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 鉴权接口调用类
 */

@FeignClient(path = "/api", name = "${service.feignclient.name.icsp-app-oca:icsp-app-oca}", contextId = "userProviderService", fallback = UserProviderServiceHystrix.class)
public interface UserProviderService {
	
    /**
     * 获取所有的权控URL，接口方法
     *
     * @return 权控list
     */
    @RequestMapping(method = RequestMethod.GET, value = "/contr/url")
    List<ContrBean> getAllContrUrl();
 	/**
	 * 根据accessToken获取用户名
	 * @return
	 */
    @RequestMapping(method = RequestMethod.GET, value = "/user/usercode")
	String getUserCode();
    /**
     * 获取用户信息的接口方法
     * 对应/api/session/info接口
     */
    @RequestMapping(method = RequestMethod.GET, value = "/session/info")
    UserInfoDTO getUserInfo(@RequestParam("loginCode") String loginCode, @RequestParam("sysId")
            String sysId);

    /**
     * 获取session中的menu对象
     */
    @RequestMapping(method = RequestMethod.GET, value = "/account/menuandcontr")
    MenuContrDTO getMenuandContr(@RequestParam("loginCode") String loginCode, @RequestParam("sysId")
            String sysId);

    /**
     * 获取数据授权的接口方法
     *
     * @param sysId
     * @return 数据授权列表
     */
    @RequestMapping(method = RequestMethod.GET, value = "/account/dataauth")
    List<DataContrDTO> getDataAuth(@RequestParam("loginCode") String loginCode, @RequestParam("sysId") String sysId);


    /**
     * 清除所有的权控URL缓存
     */
    @RequestMapping(method = RequestMethod.GET, value = "/contr/clearUrl")
    void cleanAllContrUrlCache();

    /**
     * 清楚UserInfo缓存
     *
     */
    @RequestMapping(method = RequestMethod.GET, value = "/cleanUserInfoCache")
    void cleanUserInfoCache();

    /**
     * 清除MneuandContr缓存
     */
    @RequestMapping(method = RequestMethod.GET, value = "/cleanMenuAndContrCache")
    void cleanMenuAndContrCache();

    /**
     * 清除DataContr缓存
     */
    @RequestMapping(method = RequestMethod.GET, value = "/cleanDataContrCache")
    void cleanDataContrCache();
    /**
     * orgId is placed in the path, e.g. orgId 100 becomes GET /api/user/org/100, and the reply is
     * decoded as a plain list of strings.
     */
    @GetMapping(value = "/user/org/{orgId}")
    List<String> queryUserByOrgId(@PathVariable(value = "orgId") final String orgId);
    /**
     * Unlike queryUserByOrgId, the ids travel as a JSON array in the POST body, so none of them is
     * encoded into the URL.
     */
    @PostMapping(value = "/user/orgs")
    List<String> queryUserByOrgIds(@RequestBody final List<String> orgIds);
    /**
     * roleId is sent as the last path segment of /api/user/role/{roleId}.
     */
    @GetMapping(value = "/user/role/{roleId}")
    List<String> queryUserByRoleId(@PathVariable(value = "roleId") final String roleId);
    /**
     * dutyId is sent as the last path segment of /api/user/duty/{dutyId}.
     */
    @GetMapping(value = "/user/duty/{dutyId}")
    List<String> queryUserByDutyId(@PathVariable(value = "dutyId") final String dutyId);
    /**
     * The path starts with /org rather than /user, so this endpoint answers with a list keyed from
     * a user id.
     */
    @GetMapping(value = "/org/user/{userId}")
    List<String> queryOrgsByUserId(@PathVariable(value = "userId") final String userId);
    /**
     * The path is /org/uporg/{upOrgId}, and its segment order is the only thing that tells it
     * apart from queryUpOrgByOrgId below.
     */
    @GetMapping(value = "/org/uporg/{upOrgId}")
    List<String> queryOrgsByUpOrgId(@PathVariable(value = "upOrgId") final String upOrgId);
    /**
     * The path is /uporg/org/{orgId}, which reverses the segments of the queryOrgsByUpOrgId path
     * above.
     */
    @GetMapping(value = "/uporg/org/{orgId}")
    List<String> queryUpOrgByOrgId(@PathVariable(value = "orgId") final String orgId);
    /**
     * This is a POST with no body, so userId in the path is the only input, and the reply is
     * decoded into an untyped map instead of a DTO.
     */
    @PostMapping(value = "/user/queryuser/{userId}")
    Map<String, Object> queryUserInfoByUserId(@PathVariable(value = "userId") final String userId);

    /**
     * 根据用户id查询用户信息
     *
     * @param userId
     * @return
     */
    @PostMapping(value = "/user/queryuserById/{userId}")
    UserInfoDTO queryUserByUserId(@PathVariable(value = "userId") final String userId);
    /**
     * The roles list is sent as the JSON POST body, and the reply is a list of strings.
     */
    @PostMapping(value = "/user/getUserCodebyRoleCode")
    List<String> getUserCodebyRoleCode(@RequestBody List<String> roles);

    /**
     * 根据用户职务ID集合，来查询用户ID集合
     *
     * @param dutys
     * @return
     */
    @PostMapping(value = "/user/getUserCodebyDutyCode")
    List<String> getUserCodebyDutyCode(@RequestBody List<String> dutys);
}
