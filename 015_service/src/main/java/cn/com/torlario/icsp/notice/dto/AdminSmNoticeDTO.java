/*
 * Holds one system notice, covering its id, title, content, publisher, publishing org and publish
 * time, all as plain String properties with no checks. The publish time is text rather than a date
 * type, so this class neither parses nor validates its format. Sender and receiver must agree on
 * that format themselves.
 */
package cn.com.torlario.icsp.notice.dto;

/**
 * 系统公告DTO, the body AdminSmNoticeService posts to icsp-app-notice
 */
public class AdminSmNoticeDTO
{
	/** 公告编号 **/
	private String noticeId;

	/** 公告标题 **/
	private String noticeTitle;

	/** 公告内容 **/
	private String noticeContent;

	/** 发布人 **/
	private String pubUserId;

	/** 发布机构 **/
	private String pubOrgId;

	/** 发布时间 **/
	private String pubTime;

	public String getNoticeId()
	{
		return noticeId;
	}

	public void setNoticeId(String noticeId)
	{
		this.noticeId = noticeId;
	}

	public String getNoticeTitle()
	{
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle)
	{
		this.noticeTitle = noticeTitle;
	}

	public String getNoticeContent()
	{
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent)
	{
		this.noticeContent = noticeContent;
	}

	public String getPubUserId()
	{
		return pubUserId;
	}

	public void setPubUserId(String pubUserId)
	{
		this.pubUserId = pubUserId;
	}

	public String getPubOrgId()
	{
		return pubOrgId;
	}

	public void setPubOrgId(String pubOrgId)
	{
		this.pubOrgId = pubOrgId;
	}

	public String getPubTime()
	{
		return pubTime;
	}

	public void setPubTime(String pubTime)
	{
		this.pubTime = pubTime;
	}
}
