/*
 * Records one teller evaluation, linking a customer serial number and a teller ID to a result and
 * a date. Every field is a String with a getter and setter, and nothing here parses, validates or
 * defaults a value.
 */
package cn.com.torlario.icsp.trade.domain.po;

/**
 * 柜员评估日志表 entity
 **/
public class TellerEvaluationLog {

    /** ID **/
    private String id;

    /** 客户流水号 **/
    private String custSeq;

    /** 柜员 ID **/
    private String tellerId;

    /** 评估结果 **/
    private String evalResult;

    /** 评估日期 **/
    private String evalDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustSeq() {
        return custSeq;
    }

    public void setCustSeq(String custSeq) {
        this.custSeq = custSeq;
    }

    public String getTellerId() {
        return tellerId;
    }

    public void setTellerId(String tellerId) {
        this.tellerId = tellerId;
    }

    public String getEvalResult() {
        return evalResult;
    }

    public void setEvalResult(String evalResult) {
        this.evalResult = evalResult;
    }

    public String getEvalDate() {
        return evalDate;
    }

    /**
     * The evaluation date is kept as plain text, so its format is whatever the caller supplies; no
     * date parsing or range check happens here.
     */
    public void setEvalDate(String evalDate) {
        this.evalDate = evalDate;
    }
}
