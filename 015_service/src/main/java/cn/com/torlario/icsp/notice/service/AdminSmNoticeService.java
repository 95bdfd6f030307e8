/*
 * Posts a notice DTO to the remote notice service over Feign and returns its int result, with a
 * fallback bean returning -1 when the call fails.
 */
package cn.com.torlario.icsp.notice.service;

import cn.com.torlario.icsp.notice.dto.AdminSmNoticeDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The service name comes from a property, defaulting to icsp-app-notice.
 */
@FeignClient(
		name = "${service.feignclient.name.icsp-app-notice:icsp-app-notice}",
		path = "/api/adminsmnotice",
		fallback = AdminSmNoticeServiceHystrix.class
)
public interface AdminSmNoticeService
{

	/**
	 * Resolves to /api/adminsmnotice/noticeinsert.
	 */
	@PostMapping("/noticeinsert")
	int noticeInsert(@RequestBody AdminSmNoticeDTO adminSmNoticeDTO);

}
