/*
 * Holds one request envelope: a system head, a trade head and a body of type T. Besides plain
 * accessors, getQueryModel builds a QueryModel from the envelope. It takes the page number and
 * page size from the system head and a JSON copy of the body as the condition.
 */
package cn.com.torlario.icsp.commons.web.rest.req;

import cn.com.torlario.icsp.commons.mapper.QueryModel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.Gson;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * <p>
 * ICSP统一平台请求参数实体
 * </p>
 *
 */
@ApiModel(description = "ICSP统一平台报文字段封装实体")
public class IcspRequest<T> implements Serializable {

    private static final long serialVersionUID = 6035717321191353221L;

    /**
     * 系统报文头
     */
    @ApiModelProperty(value = "ICSP统一平台系统报文头", position = 1)
    private IcspSysHead sysHead;

    /**
     * 公共报文头
     */
    @ApiModelProperty(value = "ICSP统一平台公共报文头", position = 2)
    private IcspTradeHead tradeHead;

    /**
     * 泛型报文体
     */
    @ApiModelProperty(value = "ICSP统一平台泛型报文体", position = 2)
    private T body;

    /**
     * 获取系统报文头信息
     * @return IcspSysHead
     */
    public IcspSysHead getSysHead() {
        return sysHead;
    }

    /**
     * 设置系统报文头信息
     * @param sysHead 系统报文头
     */
    public void setSysHead(IcspSysHead sysHead) {
        this.sysHead = sysHead;
    }

    /**
     * 获取公共报文头信息
     * @return IcspTradeHead
     */
    public IcspTradeHead getTradeHead() {
        return tradeHead;
    }

    /**
     * 设置公共报文头信息
     * @param tradeHead 公共报文头
     */
    public void setTradeHead(IcspTradeHead tradeHead) {
        this.tradeHead = tradeHead;
    }

    /**
     * 获取泛型报文体信息
     * @return 泛型报文体
     */
    public T getBody() {
        return body;
    }

    /**
     * 设置泛型报文体信息
     * @param body 泛型报文体
     */
    public void setBody(T body) {
        this.body = body;
    }

    /**
     * 获取查询条件信息
     * @return QueryModel
     */
    @JsonIgnore
    public QueryModel getQueryModel() {
        // Marked @JsonIgnore so Jackson does not write a queryModel property, which would also run
        // this method and its side effect on sysHead.
        QueryModel queryModel = new QueryModel();
        // A missing system head is replaced and kept, so later getSysHead calls return an empty
        // head, and page and size here come out null.
        if(this.sysHead == null) {
            this.sysHead = new IcspSysHead();
        }
        queryModel.setPage(this.sysHead.getPageNum());
        queryModel.setSize(this.sysHead.getPageSize());
        // String bodies leave the condition unset. Any other body, null included, goes through
        // Gson, so a map {name=a} becomes {"name":"a"} and null becomes the text null.
        if (!(this.body instanceof String)){
            Gson gson = new Gson();
            queryModel.setCondition(gson.toJson(this.body));
        }
        return queryModel;
    }
}
