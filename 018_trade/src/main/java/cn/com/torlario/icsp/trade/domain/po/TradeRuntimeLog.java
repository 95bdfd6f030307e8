/*
 * Holds one runtime log entry for a trade as a flat bean of Strings. It keeps the identifying
 * serial numbers, dates, channel, branch, teller and trade code and name, plus a current status, a
 * process text and one timestamp per stage: open, submit, handle, cancel, authorise, review, print
 * and close. Every stage time is stored on its own. Nothing here orders the times, checks that a
 * later stage follows an earlier one, or changes tradeCurrSts when a time is set.
 */
package cn.com.torlario.icsp.trade.domain.po;

public class TradeRuntimeLog {

    /** 日志编号 **/
    private String logId;

    /** 渠道全局流水号 **/
    private String globalSeq;

    /** 交易流水号 **/
    private String tradeSeq;

    /** 客户流水号 **/
    private String custSeq;

    /** 工作日期 **/
    private String workDate;

    /** 服务端日期 **/
    private String serverDate;

    /** 渠道 **/
    private String channel;

    /** 渠道流水号 **/
    private String channelSeq;

    /** 机构号 **/
    private String transOrgId;

    /** 柜员号 **/
    private String transTeller;

    /** 交易代码 **/
    private String tradeCode;

    /** 交易名称 **/
    private String tradeName;

    /** 交易类型 **/
    private String tradeType;

    /** 交易当前状态 **/
    private String tradeCurrSts;

    /** 交易处理过程 **/
    private String tradeProcess;

    /** 打开时间 **/
    private String openTime;

    /** 提交时间 **/
    private String submitTime;

    /** 处理时间 **/
    private String handleTime;

    /** 撤销时间 **/
    private String cancelTime;

    /** 授权时间 **/
    private String authTime;

    /** 复核时间 **/
    private String reviewTime;

    /** 打印时间 **/
    private String printTime;

    /** 关闭时间 **/
    private String closeTime;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getGlobalSeq() {
        return globalSeq;
    }

    public void setGlobalSeq(String globalSeq) {
        this.globalSeq = globalSeq;
    }

    public String getTradeSeq() {
        return tradeSeq;
    }

    public void setTradeSeq(String tradeSeq) {
        this.tradeSeq = tradeSeq;
    }

    public String getCustSeq() {
        return custSeq;
    }

    public void setCustSeq(String custSeq) {
        this.custSeq = custSeq;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getServerDate() {
        return serverDate;
    }

    /**
     * Only a date is kept here, unlike TradeCommonLog, which also has serverTime, so time of day
     * must come from the stage time fields.
     */
    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelSeq() {
        return channelSeq;
    }

    public void setChannelSeq(String channelSeq) {
        this.channelSeq = channelSeq;
    }

    public String getTransOrgId() {
        return transOrgId;
    }

    public void setTransOrgId(String transOrgId) {
        this.transOrgId = transOrgId;
    }

    public String getTransTeller() {
        return transTeller;
    }

    public void setTransTeller(String transTeller) {
        this.transTeller = transTeller;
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

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeCurrSts() {
        return tradeCurrSts;
    }

    /**
     * Accepts any string. Nothing here ties it to the status codes in Constants or to which stage
     * times are filled, so a caller must set it alongside the matching time.
     */
    public void setTradeCurrSts(String tradeCurrSts) {
        this.tradeCurrSts = tradeCurrSts;
    }

    public String getTradeProcess() {
        return tradeProcess;
    }

    /**
     * Each call replaces the whole previous text; nothing here appends steps to it.
     */
    public void setTradeProcess(String tradeProcess) {
        this.tradeProcess = tradeProcess;
    }

    public String getOpenTime() {
        return openTime;
    }

    /**
     * Seven of the eight stage times share a name with an operation type in Constants (OPEN,
     * SUBMIT, CANCEL, AUTH, REVIEW, PRINT, CLOSE); handleTime has no matching one.
     */
    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getAuthTime() {
        return authTime;
    }

    /**
     * This is a separate copy from TradeTaskAuth.authTime, so setting one leaves the other
     * unchanged.
     */
    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public String getReviewTime() {
        return reviewTime;
    }

    public void setReviewTime(String reviewTime) {
        this.reviewTime = reviewTime;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    /**
     * Setting the close time neither clears nor checks the other times, so a record can hold a
     * close time with no open time.
     */
    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }
}
