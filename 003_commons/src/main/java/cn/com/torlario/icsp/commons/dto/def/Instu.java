/*
 * Serializable bean holding one institution record as an id, a code and a name; the accessors
 * store and return the strings unchanged, with no validation, so null is allowed.
 */
package cn.com.torlario.icsp.commons.dto.def;

import java.io.Serializable;

/**
 * 法人行记录
 */
public class Instu implements Serializable {

    private static final long serialVersionUID = 1;

    private String instuId;

    private String instuCode;

    private String instuName;

    public void setInstuId(String instuId) {
        this.instuId = instuId;
    }

    public String getInstuId() {
        return this.instuId;
    }

    public void setInstuCode(String instuCode) {
        this.instuCode = instuCode;
    }

    public String getInstuCode() {
        return this.instuCode;
    }

    public void setInstuName(String instuName) {
        this.instuName = instuName;
    }

    public String getInstuName() {
        return this.instuName;
    }
}
