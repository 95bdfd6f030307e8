/*
 * Describes one file-upload record for the API documentation, with every field held as a String
 * and exposed through a getter and a setter. The class has no logic of its own. The
 * ApiModelProperty labels only describe the fields in the generated docs and have no effect on the
 * values they hold.
 */
package cn.com.torlario.icsp.file.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 文件上传记录DTO, as icsp-file returns it for FileProviderService.selectFileUploadByModel
 */
@ApiModel(value = "adminFileUploadInfoDTO")
public class AdminFileUploadInfoDTO {
    @ApiModelProperty(value = "文件ID")
    private String fileId;

    @ApiModelProperty(value = "业务流水号")
    private String busNo;

    @ApiModelProperty(value = "文件名")
    private String fileName;

    @ApiModelProperty(value = "文件路径")
    private String filePath;

    @ApiModelProperty(value = "文件来源")
    private String fileSource;

    @ApiModelProperty(value = "备注")
    private String fileRemark;

    /**
     * The storage type is free text with no fixed set of values, and nothing here checks it
     * against one.
     */
    @ApiModelProperty(value = "存储方式")
    private String storageType;

    /**
     * Held as a String even though it names a number of days, so whoever reads it must parse it
     * and check its range.
     */
    @ApiModelProperty(value = "有效期限")
    private String expireDays;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public String getFileRemark() {
        return fileRemark;
    }

    public void setFileRemark(String fileRemark) {
        this.fileRemark = fileRemark;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(String expireDays) {
        this.expireDays = expireDays;
    }
}
