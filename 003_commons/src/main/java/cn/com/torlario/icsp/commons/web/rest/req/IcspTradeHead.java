/*
 * Holds the common header that the ICSP platform attaches to a trade request. It carries the
 * trade, branch, teller and channel identifiers, the account and amount, the results of identity,
 * seal, face and signature checks, and customer risk data. Every field is a String with a Swagger
 * property annotation whose position, 1 to 27, sets the order in generated API docs. The accessors
 * read and write the fields directly with no validation, trimming or defaulting, so null and
 * unknown codes pass through unchanged and any checking is left to the caller. Implementing
 * Serializable with a fixed serialVersionUID lets the header pass through Java serialization while
 * the class shape stays compatible.
 */
package cn.com.torlario.icsp.commons.web.rest.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 报文头部分信息
 */
@ApiModel(description = "ICSP统一平台公共报文头字段封装实体")
public class IcspTradeHead implements Serializable {
    /**
     * @Fields serialVersionUID : 序列化ID
     */
    private static final long serialVersionUID = 362157383047351570L;

    // 交易码
    @ApiModelProperty(value = "交易代码", dataType = "String", position = 1)
    private String tradeCode;
    // 交易名称
    @ApiModelProperty(value = "交易名称", dataType = "String", position = 2)
    private String tradeName;
    // 交易类型
    @ApiModelProperty(value = "交易类型", dataType = "String", position = 3)
    private String tradeType;
    // 会计日期
    @ApiModelProperty(value = "会计日期", dataType = "String", position = 4)
    private String workDate;
    // 交易流水
    @ApiModelProperty(value = "交易流水", dataType = "String", position = 5)
    private String tradeSerialNo;
    // 客户流水
    @ApiModelProperty(value = "客户流水", dataType = "String", position = 6)
    private String custSerialNo;
    // 机构号
    @ApiModelProperty(value = "机构号", dataType = "String", position = 7)
    private String orgId;
    // 柜员号
    @ApiModelProperty(value = "柜员号", dataType = "String", position = 8)
    private String userId;
    // 渠道号
    @ApiModelProperty(value = "渠道号", dataType = "String", position = 9)
    private String channel;
    // 账号
    @ApiModelProperty(value = "账号", dataType = "String", position = 10)
    private String accountNo;
    // 金额
    @ApiModelProperty(value = "金额", dataType = "String", position = 11)
    private String amt;
    // 币种
    @ApiModelProperty(value = "币种", dataType = "String", position = 12)
    private String ccy;
    // 联网核查结果
    @ApiModelProperty(value = "联网核查结果", dataType = "String", position = 13)
    private String verifyRet;
    // 验印结果
    @ApiModelProperty(value = "验印结果", dataType = "String", position = 14)
    private String sealRet;
    // 人脸识别结果
    @ApiModelProperty(value = "人脸识别结果", dataType = "String", position = 15)
    private String faceRet;
    // 代理标记（0-否，1-非员工代理，2-强员工代理，3-弱员工代理）
    @ApiModelProperty(value = "代理标记（0-否，1-非员工代理，2-强员工代理，3-弱员工代理）", dataType = "String", position = 16)
    private String proxyFlag;
    // 帐号录入方式（1-刷卡读磁，2-身份证，3-手动录入，4-手机银行扫码）
    @ApiModelProperty(value = "帐号录入方式（1-刷卡读磁，2-身份证，3-手动录入，4-手机银行扫码）", dataType = "String", position = 17)
    private String inputType;
    // 签字识别结果（0-不通过，1-通过）
    @ApiModelProperty(value = "签字识别结果（0-不通过，1-通过）", dataType = "String", position = 18)
    private String ocrRet;
    // 客户黑名单属性值（1-电信诈骗黑名单,2-他行代领我行存款黑名单,4-风险预警黑名单,8-反洗钱黑名单,16-惠民贷灰名单）
    @ApiModelProperty(value = "客户黑名单属性值（1-电信诈骗黑名单,2-他行代领我行存款黑名单,4-风险预警黑名单,8-反洗钱黑名单,16-惠民贷灰名单）", dataType = "String", position = 19)
    private String custBlack;
    // 客户风险等级(1-低风险，2-较低风险，3-一般风险，4-较高风险，5-高风险)
    @ApiModelProperty(value = "客户风险等级(1-低风险，2-较低风险，3-一般风险，4-较高风险，5-高风险)", dataType = "String", position = 20)
    private String custRiskLevel;
    // 代客办理标记（1-是，其他-否）
    @ApiModelProperty(value = "代客办理标记（1-是，其他-否）", dataType = "String", position = 21)
    private String seatFlag;
    // 客户身份证录入方式（1-手动，其他-自动）
    @ApiModelProperty(value = "客户身份证录入方式（1-手动，其他-自动）", dataType = "String", position = 22)
    private String custIdInputType;
    // 代理人联网核查结果
    @ApiModelProperty(value = "代理人联网核查结果", dataType = "String", position = 23)
    private String agentVerifyRet;
    // 账户状态
    @ApiModelProperty(value = "账户状态", dataType = "String", position = 24)
    private String accountStatu;
    // 密码状态
    @ApiModelProperty(value = "密码状态", dataType = "String", position = 25)
    private String pwdStatus;
    // 签约状态
    @ApiModelProperty(value = "签约状态", dataType = "String", position = 26)
    private String signStatus;
    // 个人购买状态
    @ApiModelProperty(value = "个人购买状态", dataType = "String", position = 27)
    private String productStatus;

    /**
     * The trade code tells which transaction this header belongs to; it comes back exactly as set,
     * and a header where it was never set returns null.
     */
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

    public String getWorkDate() {
        return workDate;
    }

    /**
     * The accounting date is kept as free text, so no date format is parsed or checked here and
     * any string is accepted.
     */
    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getTradeSerialNo() {
        return tradeSerialNo;
    }

    /**
     * The platform trade serial and the customer serial are separate fields, so setting one never
     * changes the other.
     */
    public void setTradeSerialNo(String tradeSerialNo) {
        this.tradeSerialNo = tradeSerialNo;
    }

    public String getCustSerialNo() {
        return custSerialNo;
    }

    public void setCustSerialNo(String custSerialNo) {
        this.custSerialNo = custSerialNo;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Because it is static, bean introspection does not treat it as an instance property, so the
     * ID is not emitted with the header fields. It returns the same constant that Java
     * serialization compares when it reads an object back.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAmt() {
        return amt;
    }

    /**
     * The amount is carried as a String, so no rounding or numeric conversion happens here; a
     * value such as "100.50" comes back unchanged.
     */
    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getCcy() {
        return ccy;
    }

    public void setCcy(String ccy) {
        this.ccy = ccy;
    }

    public String getVerifyRet() {
        return verifyRet;
    }

    public void setVerifyRet(String verifyRet) {
        this.verifyRet = verifyRet;
    }

    public String getSealRet() {
        return sealRet;
    }

    public void setSealRet(String sealRet) {
        this.sealRet = sealRet;
    }

    public String getFaceRet() {
        return faceRet;
    }

    public void setFaceRet(String faceRet) {
        this.faceRet = faceRet;
    }

    public String getProxyFlag() {
        return proxyFlag;
    }

    /**
     * Any string is accepted: the codes 0 to 3 listed in the field's documentation are not
     * enforced, so "9" or null is stored as given.
     */
    public void setProxyFlag(String proxyFlag) {
        this.proxyFlag = proxyFlag;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getOcrRet() {
        return ocrRet;
    }

    public void setOcrRet(String ocrRet) {
        this.ocrRet = ocrRet;
    }

    public String getCustBlack() {
        return custBlack;
    }

    /**
     * The documented blacklist codes are powers of two, but this setter keeps the raw text and
     * does no bit decoding.
     */
    public void setCustBlack(String custBlack) {
        this.custBlack = custBlack;
    }

    public String getCustRiskLevel() {
        return custRiskLevel;
    }

    /**
     * Risk level codes 1 to 5 are held as text rather than numbers and are not range checked.
     */
    public void setCustRiskLevel(String custRiskLevel) {
        this.custRiskLevel = custRiskLevel;
    }

    public String getSeatFlag() {
        return seatFlag;
    }

    /**
     * By the field's documentation only "1" means the trade is handled on the customer's behalf.
     * The setter does not normalize, so "0", an empty string and null all count as the other case
     * for readers.
     */
    public void setSeatFlag(String seatFlag) {
        this.seatFlag = seatFlag;
    }

    public String getCustIdInputType() {
        return custIdInputType;
    }

    /**
     * Follows the same convention as seatFlag: only "1" marks manual ID entry, and everything else
     * is read as automatic.
     */
    public void setCustIdInputType(String custIdInputType) {
        this.custIdInputType = custIdInputType;
    }

    public String getAgentVerifyRet() {
        return agentVerifyRet;
    }

    public void setAgentVerifyRet(String agentVerifyRet) {
        this.agentVerifyRet = agentVerifyRet;
    }

    /**
     * The bean property name that follows from this getter and setter is accountStatu, so a sender
     * must use that spelling for the value to bind.
     */
    public String getAccountStatu() {
        return accountStatu;
    }

    public void setAccountStatu(String accountStatu) {
        this.accountStatu = accountStatu;
    }

    public String getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(String pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getProductStatus() {
        return productStatus;
    }

    /**
     * This is the last of the 27 annotated properties; a new field needs the next position number
     * so the generated docs keep their order.
     */
    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }
}
