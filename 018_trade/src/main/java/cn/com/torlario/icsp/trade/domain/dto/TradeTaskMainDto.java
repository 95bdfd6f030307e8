/*
 * Bundles an operation type with a main trade task and its authorisation task so they can be
 * passed around as one object. It holds only getters and setters, with no checks, and each field
 * stays null until it is set.
 */
package cn.com.torlario.icsp.trade.domain.dto;

import cn.com.torlario.icsp.trade.domain.po.TradeTaskAuth;
import cn.com.torlario.icsp.trade.domain.po.TradeTaskMain;

/**
 * @description 交易主任务Dto
 **/
public class TradeTaskMainDto {

    /** 操作类型 **/
    private String operType;

    /** 交易主任务 **/
    private TradeTaskMain tradeTaskMain;

    /** 交易授权任务 **/
    private TradeTaskAuth tradeTaskAuth;

    public String getOperType() {
        return operType;
    }

    /**
     * Accepts any string. Constants names the operation types OPEN, SUBMIT, CANCEL, AUTH, REVIEW,
     * PRINT and CLOSE, but nothing here limits the value to them.
     */
    public void setOperType(String operType) {
        this.operType = operType;
    }

    /**
     * Returns the same TradeTaskMain instance that was set, so changes made through the returned
     * object are seen by this DTO too.
     */
    public TradeTaskMain getTradeTaskMain() {
        return tradeTaskMain;
    }

    public void setTradeTaskMain(TradeTaskMain tradeTaskMain) {
        this.tradeTaskMain = tradeTaskMain;
    }

    public TradeTaskAuth getTradeTaskAuth() {
        return tradeTaskAuth;
    }

    public void setTradeTaskAuth(TradeTaskAuth tradeTaskAuth) {
        this.tradeTaskAuth = tradeTaskAuth;
    }
}
