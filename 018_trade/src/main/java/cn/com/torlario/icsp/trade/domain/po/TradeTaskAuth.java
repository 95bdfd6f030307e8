/*
 * Holds one authorisation record for a trade task. It carries the task ID it belongs to, the
 * customer and trade serial numbers, the work date, the trade code, and the authorisation type,
 * level, message, time and teller. As a plain bean of Strings with no checks, its link to a main
 * task rests only on taskId holding the same value as a TradeTaskMain's taskId.
 */
package cn.com.torlario.icsp.trade.domain.po;

public class TradeTaskAuth {

    /** 交易授权任务表 主键 **/
    private String taskAuthId;

    /** 交易主任务 ID **/
    private String taskId;

    /** 客户流水号 **/
    private String custSeq;

    /** 交易流水号 **/
    private String tradeSeq;

    /** 工作日期 **/
    private String workDate;

    /** 交易代码 **/
    private String tradeCode;

    /** 授权类型 **/
    private String authType;

    /** 授权等级 **/
    private String authLevel;

    /** 授权内容 **/
    private String authMessage;

    /** 授权时间 **/
    private String authTime;

    /** 授权柜员 **/
    private String authTeller;

    public String getTaskAuthId() {
        return taskAuthId;
    }

    public void setTaskAuthId(String taskAuthId) {
        this.taskAuthId = taskAuthId;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Nothing here checks that the ID matches an existing main task, so a null or unmatched value
     * is stored as given.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCustSeq() {
        return custSeq;
    }

    public void setCustSeq(String custSeq) {
        this.custSeq = custSeq;
    }

    public String getTradeSeq() {
        return tradeSeq;
    }

    public void setTradeSeq(String tradeSeq) {
        this.tradeSeq = tradeSeq;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getTradeCode() {
        return tradeCode;
    }

    public void setTradeCode(String tradeCode) {
        this.tradeCode = tradeCode;
    }

    public String getAuthType() {
        return authType;
    }

    /**
     * Any string is accepted; nothing here limits it to the AUTH names in Constants.
     */
    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthLevel() {
        return authLevel;
    }

    /**
     * The level is kept as text. If it is compared with a level such as TradeTaskMain.taskMinLevel
     * as strings, "10" sorts before "9", so a numeric comparison needs parsing.
     */
    public void setAuthLevel(String authLevel) {
        this.authLevel = authLevel;
    }

    public String getAuthMessage() {
        return authMessage;
    }

    public void setAuthMessage(String authMessage) {
        this.authMessage = authMessage;
    }

    public String getAuthTime() {
        return authTime;
    }

    /**
     * The time is kept as text with no format check and is not filled in automatically when a
     * teller is set.
     */
    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public String getAuthTeller() {
        return authTeller;
    }

    public void setAuthTeller(String authTeller) {
        this.authTeller = authTeller;
    }
}
