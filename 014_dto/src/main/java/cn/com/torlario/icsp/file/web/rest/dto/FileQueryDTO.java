/*
 * Holds optional filters for a file query: business serial number, file ID and file source. All
 * three are plain strings with no validation, so any of them may arrive null.
 */
package cn.com.torlario.icsp.file.web.rest.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel("fileQueryDTO")
public class FileQueryDTO implements Serializable {

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "业务流水号",required =false)
	private String busNo;

	@ApiModelProperty(value = "文件ID",required =false)
	private String fileId;

	/**
	 * Only documented here; nothing in this class checks the value against a known set of sources.
	 */
	@ApiModelProperty(value = "文件来源",required =false)
	private String fileSource;

	public String getBusNo() {
		return busNo;
	}

	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}

	public String getFileSource() {
		return fileSource;
	}
	public void setFileSource(String fileSource) {
		this.fileSource = fileSource;
	}
	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
}
