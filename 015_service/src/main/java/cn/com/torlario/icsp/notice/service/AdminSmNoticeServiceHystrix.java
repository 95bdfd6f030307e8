package cn.com.torlario.icsp.notice.service;

import cn.com.torlario.icsp.notice.dto.AdminSmNoticeDTO;

import org.springframework.stereotype.Component;

/**
 * This must be a Spring bean for Feign to use it as the fallback.
 */
@Component
public class AdminSmNoticeServiceHystrix implements AdminSmNoticeService
{
	@Override
	public int noticeInsert(AdminSmNoticeDTO adminSmNoticeDTO)
	{
		// Fallback result when the notice service cannot be reached
		return -1;
	}
}
