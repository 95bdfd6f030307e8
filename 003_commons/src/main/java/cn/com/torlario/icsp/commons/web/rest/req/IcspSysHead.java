package cn.com.torlario.icsp.commons.web.rest.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * <p>
 * ICSP统一平台系统请求头实体
 * </p>
 *
 */
@ApiModel(description = "ICSP统一平台系统报文头字段封装实体")
public class IcspSysHead implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -2002980464323692891L;

    /**
     * 全局流水
     */
    @ApiModelProperty(value = "全局流水", dataType = "String", position = 1)
    private String globalSeq;

    /**
     * 渠道号
     */
    @ApiModelProperty(value = "渠道号", dataType = "String", position = 2)
    private String channel;

    /**
     * 渠道流水
     */
    @ApiModelProperty(value = "渠道流水", dataType = "String", position = 3)
    private String channelSeq;

    /**
     * 操作类型
     */
    @ApiModelProperty(value = "操作类型", dataType = "String", position = 4)
    private String operType;

    /**
     * 语言代码
     */
    @ApiModelProperty(value = "语言代码", dataType = "String", position = 5)
    private String langCode;

    /**
     * 页码
     */
    @ApiModelProperty(value = "页码", dataType = "Integer", position = 6)
    private Integer pageNum;

    /**
     * 每页条数
     */
    @ApiModelProperty(value = "每页条数", dataType = "Integer", position = 7)
    private Integer pageSize;

    /**
     * 获取序列化ID
     * @return serialVersionUID
     */
    public static long getSerialVersionUID() {
        // Changing the constant breaks Java deserialization of heads serialized earlier.
        return serialVersionUID;
    }

    /**
     * 获取全局流水
     * @return globalSeq
     */
    public String getGlobalSeq() {
        return globalSeq;
    }

    /**
     * 设置全局流水
     * @param globalSeq 全局流水
     */
    public void setGlobalSeq(String globalSeq) {
        this.globalSeq = globalSeq;
    }

    /**
     * 获取渠道号
     * @return channel
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 设置渠道号
     * @param channel 渠道号
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 获取渠道流水
     * @return channelSeq
     */
    public String getChannelSeq() {
        return channelSeq;
    }

    /**
     * 设置渠道流水
     * @param channelSeq 渠道流水
     */
    public void setChannelSeq(String channelSeq) {
        this.channelSeq = channelSeq;
    }

    /**
     * 获取操作类型
     * @return operType
     */
    public String getOperType() {
        return operType;
    }

    /**
     * 设置操作类型
     * @param operType 操作类型
     */
    public void setOperType(String operType) {
        this.operType = operType;
    }

    /**
     * 获取语言代码
     * @return langCode
     */
    public String getLangCode() {
        return langCode;
    }

    /**
     * 设置语言代码
     * @param langCode 语言代码
     */
    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    /**
     * 获取页码
     * @return pageNum
     */
    public Integer getPageNum() {
        // May be null when no page number is sent. IcspRequest.getQueryModel passes it to
        // QueryModel unchanged.
        return pageNum;
    }

    /**
     * 设置页码
     * @param pageNum 页码
     */
    public void setPageNum(Integer pageNum) {
        // There is no range check. Zero or negative values reach QueryModel as given.
        this.pageNum = pageNum;
    }

    /**
     * 获取每页条数
     * @return pageSize
     */
    public Integer getPageSize() {
        // May be null when no page size is sent. It is passed to QueryModel unchanged, like
        // pageNum.
        return pageSize;
    }

    /**
     * 设置每页条数
     * @param pageSize 每页条数
     */
    public void setPageSize(Integer pageSize) {
        // There is no range check. Zero or negative sizes are kept as given.
        this.pageSize = pageSize;
    }
}
