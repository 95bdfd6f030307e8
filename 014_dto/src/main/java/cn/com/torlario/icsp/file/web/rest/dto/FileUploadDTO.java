/*
 * Carries the metadata sent with a file upload. The two required fields are enforced by Bean
 * Validation only when the object is actually validated. The display name, remark and expiry are
 * optional free text.
 */
package cn.com.torlario.icsp.file.web.rest.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;

@ApiModel("fileUploadDTO")
public class FileUploadDTO implements Serializable {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "业务流水号",required =true)
	@NotBlank(message = "busNo is null")
	private  String busNo;

	@ApiModelProperty(value = "文件名", required = false)
	private String showName;//文件显示名称

	@ApiModelProperty(value = "备注",required =false)
	private  String fileRemark;

	/**
	 * Kept as text, so any code reading it as a number of days must parse it and handle null or
	 * non-numeric input.
	 */
	@ApiModelProperty(value = "有效期限",required =false)
	private  String expireDays;


	@ApiModelProperty(value = "文件来源",required =true)
	@NotBlank(message = "fileSource is null")
	private  String fileSource;

	public String getBusNo() {
		return busNo;
	}

	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}


	public String getFileRemark() {
		return fileRemark;
	}

	public void setFileRemark(String fileRemark) {
		this.fileRemark = fileRemark;
	}

	public String getExpireDays() {
		return expireDays;
	}

	public void setExpireDays(String expireDays) {
		this.expireDays = expireDays;
	}

	public String getFileSource() {
		return fileSource;
	}

	public void setFileSource(String fileSource) {
		this.fileSource = fileSource;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}


}
