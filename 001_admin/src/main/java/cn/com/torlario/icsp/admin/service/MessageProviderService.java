/*
 * Declares a Feign client that fetches the Message for an error code from the icsp-app-common
 * service with GET /api/adminSmErrorMsg/getErrorMsg. The full path sits on the method because the
 * client sets no path of its own. When the fallback is triggered, calls go to
 * MessageProviderServiceHystrix.
 */
package cn.com.torlario.icsp.admin.service;

import cn.com.torlario.icsp.commons.exception.Message;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(fallback = MessageProviderServiceHystrix.class, name = "${service.feignclient.name.icsp-app-common:icsp-app-common}", contextId = "messageProviderService")
public interface MessageProviderService {
    /**
     * @param errorCode 错误码
     * @return errorCode对应的错误信息
     */
    @RequestMapping(value = "/api/adminSmErrorMsg/getErrorMsg", method = RequestMethod.GET)
    Message getErrorMsg(@RequestParam("errorCode") String errorCode);
}
