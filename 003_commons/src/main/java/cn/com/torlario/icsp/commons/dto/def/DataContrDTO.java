/*
 * Mutable, serializable carrier for one data permission rule. It implements DataContr with plain
 * getters and setters that store each value exactly as passed. It adds authId and sysId, which the
 * interface does not expose, and its toString prints every field except details.
 */
package cn.com.torlario.icsp.commons.dto.def;

import cn.com.torlario.icsp.commons.dto.DataContr;

import java.io.Serializable;
import java.util.Map;

public class DataContrDTO implements DataContr, Serializable {

    /**
     * Fixed serial version; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 541373689950041847L;
    /**
     * Not part of DataContr, so code holding only the interface type cannot read it.
     */
    private String authId;
    private String contrId; //数据权限编号
    private String contrUrl; //数据权限URL
    private String authTmplId; //权限模板编号
    /**
     * Stored verbatim; nothing in this class checks or escapes the SQL text.
     */
    private String sqlString; //SQL语句串
    private String sqlName; //规则名称
    private String contrInclude; // 数据权限包含权限（CRUD）
    /**
     * Kept as text; this class never parses it as a number.
     */
    private String priority; //优先级
    private String sysId; //所属系统id
    /**
     * The map passed to setDetails is kept by reference and returned by getDetails, so later
     * changes the caller makes to it show through.
     */
    private Map<String, Object> details;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    @Override
    public String getContrId() {
        return contrId;
    }

    public void setContrId(String contrId) {
        this.contrId = contrId;
    }

    @Override
    public String getAuthTmplId() {
        return authTmplId;
    }

    public void setAuthTmplId(String authTmplId) {
        this.authTmplId = authTmplId;
    }

    @Override
    public String getSqlString() {
        return sqlString;
    }

    public void setSqlString(String sqlString) {
        this.sqlString = sqlString;
    }

    @Override
    public String getContrInclude() {
        return contrInclude;
    }

    public void setContrInclude(String contrInclude) {
        this.contrInclude = contrInclude;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    @Override
    public String getSqlName() {
        return sqlName;
    }

    public void setSqlName(String sqlName) {
        this.sqlName = sqlName;
    }

    @Override
    public String getContrUrl() {
        return contrUrl;
    }

    public void setContrUrl(String contrUrl) {
        this.contrUrl = contrUrl;
    }

    @Override
    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    @Override
    public Map<String, Object> getDetails() {
        return details;
    }

    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        // details is left out of the output, while sqlString is printed in full.
        return "DataContrDTO{" +
                "authId='" + authId + '\'' +
                ", contrId='" + contrId + '\'' +
                ", contrUrl='" + contrUrl + '\'' +
                ", authTmplId='" + authTmplId + '\'' +
                ", sqlString='" + sqlString + '\'' +
                ", sqlName='" + sqlName + '\'' +
                ", contrInclude='" + contrInclude + '\'' +
                ", priority='" + priority + '\'' +
                ", sysId='" + sysId + '\'' +
                '}';
    }
}
