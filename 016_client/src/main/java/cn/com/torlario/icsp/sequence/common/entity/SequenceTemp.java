/*
 * A request for a templated sequence number: the config id, plus a map keyed by the ${name}
 * placeholders that dealWithSeq2Templet looks up. A name missing from the map makes it throw.
 */
package cn.com.torlario.icsp.sequence.common.entity;

import java.util.Map;

/**
 * 按模板获取序列号的请求: 序列号配置标识及填入模板的参数
 */
public class SequenceTemp {

    /** 序列号配置标识 **/
    private String seqId;

    /** 模板参数 **/
    private Map<String, String> paramsMap;

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }
}
