/*
 * Serializable bean holding one duty record as three strings (id, code and name), each stored and
 * returned as given with no checks, so any of them may be null.
 */
package cn.com.torlario.icsp.commons.dto.def;

import java.io.Serializable;

/**
 * 职务记录
 */
public class Duty implements Serializable {

    private static final long serialVersionUID = 1;

    private String dutyId;

    private String dutyCode;

    private String dutyName;

    public void setDutyId(String dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyId() {
        return this.dutyId;
    }

    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode;
    }

    public String getDutyCode() {
        return this.dutyCode;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public String getDutyName() {
        return this.dutyName;
    }
}
