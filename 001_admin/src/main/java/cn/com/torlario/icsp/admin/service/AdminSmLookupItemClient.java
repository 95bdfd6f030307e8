/*
 * Declares a Feign HTTP client for lookup-code data from the icsp-app-common service, whose name a
 * property can override, under the /api/adminsmlookupitem path. Each method is a GET that sends
 * its arguments as query parameters. When the fallback is triggered, calls go to
 * AdminSmLookupItemClientHystrix, which returns null.
 */
package cn.com.torlario.icsp.admin.service;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "${service.feignclient.name.icsp-app-common:icsp-app-common}", contextId = "adminSmLookupItemClient", path = "/api/adminsmlookupitem", fallback = AdminSmLookupItemClientHystrix.class)
public interface AdminSmLookupItemClient {
    /**
     * 获取值域代码下的所有选项代码
     */
    @RequestMapping(value = "/getLookupItemCode" , method = RequestMethod.GET)
    List<String> getLookupItemCode(@RequestParam("lookupCodes") String lookupCodes);

    /**
     * 获取lookupCode所以选项代码和选项值
     */
    @RequestMapping(value = "/getlookupcode" , method = RequestMethod.GET)
    Map<String, String> getLookupCode(@RequestParam("lookupCode") String lookupCode);


    /**
     * 根据值域代码以及选项代码，获取选项值
     */
    @RequestMapping(value = "/getlookupitemname" , method = RequestMethod.GET)
    String getLookupItemName(@RequestParam("lookupCode") String lookupCode,  @RequestParam("lookupItemCode") String lookupItemCode);
}
