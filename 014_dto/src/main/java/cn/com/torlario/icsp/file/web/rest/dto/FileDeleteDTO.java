/*
 * Carries the two identifiers of a file-delete request, a business serial number and a file ID, as
 * a serializable bean described for Swagger; neither field is required or validated.
 */
package cn.com.torlario.icsp.file.web.rest.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel("fileDeleteDTO")
public class FileDeleteDTO implements Serializable {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 21770345778523110L;

	@ApiModelProperty(value = "业务流水号",required =false)
	private String busNo;

	@ApiModelProperty(value = "文件ID",required =false)
	private String fileId;

	public String getBusNo() {
		return busNo;
	}

	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

}
