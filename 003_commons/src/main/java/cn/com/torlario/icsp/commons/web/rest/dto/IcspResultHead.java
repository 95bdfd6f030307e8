/*
 * Header of the unified ICSP response: global sequence, response time, response code, message and
 * total record count, each set and read through plain accessors with no checks.
 */
package cn.com.torlario.icsp.commons.web.rest.dto;

import java.io.Serializable;

/**
 * <p>
 * ICSP统一平台返回头
 * </p>
 *
 */
public class IcspResultHead implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 全局流水
     */
    private String globalSeq;

    /**
     * 返回时间
     */
    private String responseDate;

    /**
     * 返回码
     */
    private String responseCode;

    /**
     * 返回消息
     */
    private String responseMes;

    /**
     * 总记录数，-1 表示无
     */
    private Long totalSize;

    public String getGlobalSeq() {
        return globalSeq;
    }

    public void setGlobalSeq(String globalSeq) {
        this.globalSeq = globalSeq;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMes() {
        return responseMes;
    }

    public void setResponseMes(String responseMes) {
        this.responseMes = responseMes;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }
}
