/*
 * Holds one common trade log entry as a flat bean of String fields: serial numbers that identify
 * the trade, server date and time, trade code and name, branch and teller, response details,
 * accounts, currency and amount, voucher, check, authorisation and review data, agent details and
 * flags. Each getter returns exactly what its setter stored. Dates, amounts and flags therefore
 * get no type, format or range check here, and fields start as null. Nothing here keeps fields
 * consistent with one another, such as tying tradeSts to respCode.
 */
package cn.com.torlario.icsp.trade.domain.po;

public class TradeCommonLog {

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

    /** 服务端时间 **/
    private String serverTime;

    /** 交易代码 **/
    private String tradeCode;

    /** 交易名称 **/
    private String tradeName;

    /** 渠道 **/
    private String channel;

    /** 渠道流水号 **/
    private String channelSeq;

    /** 机构号 **/
    private String transOrgId;

    /** 柜员号 **/
    private String transTeller;

    /** 返回码 **/
    private String respCode;

    /** 返回信息 **/
    private String respMessage;

    /** 付款账号 **/
    private String payAccountNo;

    /** 扣款账号 **/
    private String dbtAccountNo;

    /** 收款账号 **/
    private String creditAccountNo;

    /** 币种 **/
    private String ccy;

    /** 交易金额 **/
    private String amt;

    /** 凭证类型 **/
    private String vouType;

    /** 凭证号 **/
    private String vouNo;

    /** 校验流水号 **/
    private String chkSeq;

    /** 校验结果 **/
    private String chkRslt;

    /** 校验标志 **/
    private String chkFlag;

    /** 交易状态 **/
    private String tradeSts;

    /** 是否为现金 **/
    private String isCashFlag;

    /** 交易类型 **/
    private String tradeType;

    /** 交易分类 **/
    private String tradeCls;

    /** 交易模式 **/
    private String tradeMode;

    /** 授权流水号 **/
    private String authSeq;

    /** 授权柜员号 **/
    private String authTeller;

    /** 复核流水号 **/
    private String reviewSeq;

    /** 复核柜员号 **/
    private String reviewTeller;

    /** 备注 **/
    private String remark;

    /** 代理人证件类型 **/
    private String agtCertType;

    /** 代理人证件号码 **/
    private String agtCertId;

    /** 代理人姓名 **/
    private String agtName;

    /** 代理人电话 **/
    private String agtTel;

    /** 是否提交 **/
    private String isSubmitFlag;

    public String getLogId() {
        return logId;
    }

    /**
     * No ID is generated here, so logId stays null until a caller sets it.
     */
    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getGlobalSeq() {
        return globalSeq;
    }

    /**
     * globalSeq, tradeSeq, custSeq and workDate also appear under the same names on
     * TradeRuntimeLog and TradeTaskMain, and all but globalSeq on TradeTaskAuth. Copies in those
     * objects do not follow changes made here.
     */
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
     * The server date and time are two separate strings, so ordering entries by moment needs both;
     * nothing here joins or checks them.
     */
    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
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

    public String getRespCode() {
        return respCode;
    }

    /**
     * Stored as given, and nothing here derives respMessage or tradeSts from it, so a caller that
     * sets one must set the others itself.
     */
    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }

    public void setRespMessage(String respMessage) {
        this.respMessage = respMessage;
    }

    public String getPayAccountNo() {
        return payAccountNo;
    }

    /**
     * The pay, debit and credit account numbers are three independent fields; nothing here
     * requires payAccountNo to equal dbtAccountNo or forbids setting all three to the same number.
     */
    public void setPayAccountNo(String payAccountNo) {
        this.payAccountNo = payAccountNo;
    }

    public String getDbtAccountNo() {
        return dbtAccountNo;
    }

    public void setDbtAccountNo(String dbtAccountNo) {
        this.dbtAccountNo = dbtAccountNo;
    }

    public String getCreditAccountNo() {
        return creditAccountNo;
    }

    public void setCreditAccountNo(String creditAccountNo) {
        this.creditAccountNo = creditAccountNo;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getAmt() {
        return amt;
    }

    /**
     * The amount is kept as text, with its currency in the separate ccy field, so "100.50" stays
     * "100.50" without rounding or a scale. Compared as strings, "9" sorts after "10", so numeric
     * work needs parsing first.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getVouType() {
        return vouType;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }

    public String getVouNo() {
        return vouNo;
    }

    public void setVouNo(String vouNo) {
        this.vouNo = vouNo;
    }

    public String getChkSeq() {
        return chkSeq;
    }

    /**
     * chkSeq, chkRslt and chkFlag are set independently, so a record can carry a check result with
     * no check serial number.
     */
    public void setChkSeq(String chkSeq) {
        this.chkSeq = chkSeq;
    }

    public String getChkRslt() {
        return chkRslt;
    }

    public void setChkRslt(String chkRslt) {
        this.chkRslt = chkRslt;
    }

    public String getChkFlag() {
        return chkFlag;
    }

    public void setChkFlag(String chkFlag) {
        this.chkFlag = chkFlag;
    }

    public String getTradeSts() {
        return tradeSts;
    }

    public void setTradeSts(String tradeSts) {
        this.tradeSts = tradeSts;
    }

    public String getIsCashFlag() {
        return isCashFlag;
    }

    /**
     * The cash flag is a String rather than a boolean, so it can hold any text. It reads back
     * null, not false, when it was never set.
     */
    public void setIsCashFlag(String isCashFlag) {
        this.isCashFlag = isCashFlag;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeCls() {
        return tradeCls;
    }

    public void setTradeCls(String tradeCls) {
        this.tradeCls = tradeCls;
    }

    public String getTradeMode() {
        return tradeMode;
    }

    public void setTradeMode(String tradeMode) {
        this.tradeMode = tradeMode;
    }

    public String getAuthSeq() {
        return authSeq;
    }

    /**
     * authSeq and authTeller here are separate copies from the fields on TradeTaskAuth; setting
     * one does not update the other.
     */
    public void setAuthSeq(String authSeq) {
        this.authSeq = authSeq;
    }

    public String getAuthTeller() {
        return authTeller;
    }

    public void setAuthTeller(String authTeller) {
        this.authTeller = authTeller;
    }

    public String getReviewSeq() {
        return reviewSeq;
    }

    /**
     * The review serial number and review teller are set independently, so either may be null
     * while the other is filled.
     */
    public void setReviewSeq(String reviewSeq) {
        this.reviewSeq = reviewSeq;
    }

    public String getReviewTeller() {
        return reviewTeller;
    }

    public void setReviewTeller(String reviewTeller) {
        this.reviewTeller = reviewTeller;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAgtCertType() {
        return agtCertType;
    }

    /**
     * The four agent fields are independent, so a record may hold an agent name without a
     * certificate type or number.
     */
    public void setAgtCertType(String agtCertType) {
        this.agtCertType = agtCertType;
    }

    public String getAgtCertId() {
        return agtCertId;
    }

    public void setAgtCertId(String agtCertId) {
        this.agtCertId = agtCertId;
    }

    public String getAgtName() {
        return agtName;
    }

    public void setAgtName(String agtName) {
        this.agtName = agtName;
    }

    public String getAgtTel() {
        return agtTel;
    }

    public void setAgtTel(String agtTel) {
        this.agtTel = agtTel;
    }

    public String getIsSubmitFlag() {
        return isSubmitFlag;
    }

    /**
     * The submit flag, like the cash flag, is free text and stays null until set, so null and any
     * "no" value both need handling by readers.
     */
    public void setIsSubmitFlag(String isSubmitFlag) {
        this.isSubmitFlag = isSubmitFlag;
    }
}
