package cn.com.torlario.icsp.commons.web.rest.dto;

import cn.com.torlario.icsp.commons.util.BeanUtil;
import cn.com.torlario.icsp.commons.util.DateUtil;
import cn.com.torlario.icsp.commons.util.StringUtil;

import java.io.Serializable;

/**
 * <p>
 * ICSP统一平台返回实体（前端层）
 * </p>
 *
 */
public class IcspResultDto<T> implements Serializable {

    private static final long serialVersionUID = -4430185916260949945L;

    private static final String PAGE_CLASS = "com.github.pagehelper.Page";

    private static final String TOTAL_FIELD = "total";

    /**
     * 返回头
     */
    private IcspResultHead head;

    /**
     * 返回消息体
     */
    private T body;

    /**
     * Leaves head and body null.
     */
    public IcspResultDto() {

    }

    /**
     * 构造方法
     * @param globalSeq 全局流水
     * @param code 返回码
     * @param message 返回消息
     * @param data 数据
     * @param totalSize 总记录数
     */
    public IcspResultDto(String globalSeq, String code, String message, T data, Long totalSize) {
        this.head = new IcspResultHead();
        this.head.setGlobalSeq(globalSeq);
        // The response date is stamped when this object is built, not when it is sent.
        this.head.setResponseDate(DateUtil.formatDateTimeByDef());
        this.head.setResponseCode(code);
        this.head.setResponseMes(message);
        this.body = data;

        // Looks up the total field on data, keyed by the PageHelper Page class name.
        String _totalSize = StringUtil.toString(BeanUtil.getObjectFieldValue(data, PAGE_CLASS, TOTAL_FIELD));
        // An explicit totalSize wins, then a numeric page total, else -1. For example, a Page with
        // total 57 and a null totalSize gives 57.
        if(totalSize == null && StringUtil.isNumeric(_totalSize)){
            this.head.setTotalSize(Long.parseLong(_totalSize));
        }else if (totalSize != null){
            this.head.setTotalSize(totalSize);
        }else{
            this.head.setTotalSize(-1L);
        }
    }

    /**
     * 返回执行成功的前端返回实体
     * @param data 返回数据
     */
    public final static <T> IcspResultDto<T> success(T data) {
        // Every success factory uses code 200. Only this one and its overloads also set the fixed
        // message.
        return new IcspResultDto<>(null, "200", "操作成功!", data, null);
    }

    /**
     * 返回执行成功的前端返回实体
     * @param data 返回数据
     * @param totalSize 总记录数
     */
    public final static <T> IcspResultDto<T> success(T data, long totalSize) {
        return new IcspResultDto<>(null, "200", "操作成功!", data, totalSize);
    }

    /**
     * 返回执行成功的前端返回实体
     * @param globalSeq 全局流水
     * @param data 返回数据
     */
    public final static <T> IcspResultDto<T> success(String globalSeq, T data) {
        return new IcspResultDto<>(globalSeq, "200", "操作成功!", data, null);
    }

    /**
     * 返回执行成功的前端返回实体
     * @param message 返回消息
     */
    public final static <T> IcspResultDto<T> successMsg(String message) {
        return new IcspResultDto<>(null, "200", message, null, null);
    }

    /**
     * 返回执行成功的前端返回实体
     * @param globalSeq 全局流水
     * @param message 返回消息
     */
    public final static <T> IcspResultDto<T> successMsg(String globalSeq, String message) {
        return new IcspResultDto<>(globalSeq, "200", message, null, null);
    }

    /**
     * 返回执行失败的前端返回实体
     * @param code 返回码
     * @param message 返回消息
     */
    public final static <T> IcspResultDto<T> failure(String code, String message) {
        return new IcspResultDto<>(null, code, message, null, null);
    }

    /**
     * 返回执行失败的前端返回实体
     * @param globalSeq 全局流水
     * @param code 返回码
     * @param message 返回消息
     */
    public final static <T> IcspResultDto<T> failure(String globalSeq, String code, String message) {
        return new IcspResultDto<>(globalSeq, code, message, null, null);
    }


    /**
     * 获取返回头实体
     * @return IcspResultHead
     */
    public IcspResultHead getHead() {
        return head;
    }

    /**
     * 设置返回头实体
     * @param head 返回头实体
     */
    public void setHead(IcspResultHead head) {
        this.head = head;
    }

    /**
     * 获取返回体实体
     * @return T
     */
    public T getBody() {
        return body;
    }

    /**
     * 设置返回体实体
     * @param body 返回体实体
     */
    public void setBody(T body) {
        this.body = body;
    }


}
