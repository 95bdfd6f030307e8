/*
 * Carries one rich-text file record (id, business number, name and path) as String properties with
 * swagger labels. These are the same four fields, under the same names, as AdminFileUploadInfoDTO,
 * but the two classes share no type, so a change made to one does not carry over to the other.
 */
package cn.com.torlario.icsp.file.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 富文本文件记录DTO, as icsp-file returns it for FileProviderService.selectRicheditFileByModel
 */
@ApiModel(value = "adminSmRicheditFileInfoDTO")
public class AdminSmRicheditFileInfoDTO {
    @ApiModelProperty(value = "文件ID")
    private String fileId;

    @ApiModelProperty(value = "业务流水号")
    private String busNo;

    @ApiModelProperty(value = "文件名")
    private String fileName;

    @ApiModelProperty(value = "文件路径")
    private String filePath;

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
}
