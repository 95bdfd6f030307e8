/*
 * Describes one trade task as it is handled. It records where the task started (serial numbers,
 * work date, trade code and name, branch, initiating teller), its current type, node and status,
 * and its routing details (weight, minimum level, handling branch and teller, marking teller),
 * plus an account, an amount and a creation time. It is a plain bean of Strings with no state
 * rules, so moving a task between statuses or nodes is just a setter call. TradeTaskAuth points
 * back to it by taskId.
 */
package cn.com.torlario.icsp.trade.domain.po;

/**
 * @description 交易主任务
 **/
public class TradeTaskMain {

    /** 任务 ID **/
    private String taskId;

    /** 渠道全局流水号 **/
    private String globalSeq;

    /** 客户流水号 **/
    private String custSeq;

    /** 交易流水号 **/
    private String tradeSeq;

    /** 工作日期 **/
    private String workDate;

    /** 交易代码 **/
    private String tradeCode;

    /** 交易名称 **/
    private String tradeName;

    /** 机构号 **/
    private String orgId;

    /** 发起柜员 **/
    private String transTeller;

    /** 任务类型 **/
    private String taskType;

    /** 任务节点 **/
    private String taskNode;

    /** 任务状态 **/
    private String taskSts;

    /** 任务权重 **/
    private String taskWeight;

    /** 任务最低级别 **/
    private String taskMinLevel;

    /** 任务处理机构 **/
    private String taskOrgId;

    /** 任务处理柜员 **/
    private String taskTeller;

    /** 标记柜员 **/
    private String markTeller;

    /** 账号 **/
    private String account;

    /** 交易金额 **/
    private String amt;

    /** 创建时间 **/
    private String createTime;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getGlobalSeq() {
        return globalSeq;
    }

    public void setGlobalSeq(String globalSeq) {
        this.globalSeq = globalSeq;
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

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getOrgId() {
        return orgId;
    }

    /**
     * orgId and transTeller hold where the trade started, while taskOrgId and taskTeller hold who
     * handles it; the pairs are set separately and may differ.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTransTeller() {
        return transTeller;
    }

    public void setTransTeller(String transTeller) {
        this.transTeller = transTeller;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getTaskNode() {
        return taskNode;
    }

    /**
     * Constants names the node types AUTH, REVIEW and PRINT, but this setter accepts any string,
     * including null.
     */
    public void setTaskNode(String taskNode) {
        this.taskNode = taskNode;
    }

    public String getTaskSts() {
        return taskSts;
    }

    /**
     * Constants names the statuses "1" to "5": pending, in progress, after processing, succeeded
     * and failed. No transition order is enforced here, so "4" can be set straight after "1", or a
     * finished task set back to "2".
     */
    public void setTaskSts(String taskSts) {
        this.taskSts = taskSts;
    }

    public String getTaskWeight() {
        return taskWeight;
    }

    /**
     * The weight is kept as text. Sorting tasks by it as strings puts "10" before "9", so numeric
     * ordering needs parsing first.
     */
    public void setTaskWeight(String taskWeight) {
        this.taskWeight = taskWeight;
    }

    public String getTaskMinLevel() {
        return taskMinLevel;
    }

    /**
     * The minimum level is also text, so the same parsing is needed before comparing it with a
     * numeric level.
     */
    public void setTaskMinLevel(String taskMinLevel) {
        this.taskMinLevel = taskMinLevel;
    }

    public String getTaskOrgId() {
        return taskOrgId;
    }

    public void setTaskOrgId(String taskOrgId) {
        this.taskOrgId = taskOrgId;
    }

    public String getTaskTeller() {
        return taskTeller;
    }

    public void setTaskTeller(String taskTeller) {
        this.taskTeller = taskTeller;
    }

    public String getMarkTeller() {
        return markTeller;
    }

    /**
     * The marking teller is independent of taskTeller; setting one does not change or clear the
     * other.
     */
    public void setMarkTeller(String markTeller) {
        this.markTeller = markTeller;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAmt() {
        return amt;
    }

    /**
     * The amount is stored as given, without a currency field here, so "100.50" keeps its text
     * form and no rounding happens.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The creation time is not filled in automatically and has no format check, so it stays null
     * until a caller sets it.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
