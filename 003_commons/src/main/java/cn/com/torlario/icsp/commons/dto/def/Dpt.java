/*
 * Serializable department record whose setters store values unchanged, keeping null and
 * surrounding whitespace, unlike Org's trimming setters. It holds the department's id, code and
 * name, its owning organisation id, its parent department id, its status, and the last change user
 * and date, all as strings. User returns it for its own department and its parent department.
 */
package cn.com.torlario.icsp.commons.dto.def;

import java.io.Serializable;

public class Dpt implements Serializable {
    /**
     * Fixed serial version; changing it breaks reading previously serialized departments.
     */
    private static final long serialVersionUID = 1;
    private String dptId;
    private String dptCode;
    private String dptName;
    private String belongOrgId;
    /**
     * Points to the parent only by id and holds no object link, so resolving the hierarchy needs a
     * separate lookup.
     */
    private String upDptId;
    private String dptSts;
    private String lastChgUser;
    private String lastChgDt;

    public Dpt() {
        super();
    }

    public void setDptId(String dptId) {
        this.dptId = dptId;
    }

    public String getDptId() {
        return this.dptId;
    }

    public void setDptCode(String dptCode) {
        this.dptCode = dptCode;
    }

    public String getDptCode() {
        return this.dptCode;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getDptName() {
        return this.dptName;
    }

    public void setBelongOrgId(String belongOrgId) {
        this.belongOrgId = belongOrgId;
    }

    public String getBelongOrgId() {
        return this.belongOrgId;
    }

    public void setUpDptId(String upDptId) {
        this.upDptId = upDptId;
    }

    public String getUpDptId() {
        return this.upDptId;
    }

    public void setDptSts(String dptSts) {
        this.dptSts = dptSts;
    }

    public String getDptSts() {
        return this.dptSts;
    }

    public void setLastChgUser(String lastChgUser) {
        this.lastChgUser = lastChgUser;
    }

    public String getLastChgUser() {
        return this.lastChgUser;
    }

    public void setLastChgDt(String lastChgDt) {
        this.lastChgDt = lastChgDt;
    }

    public String getLastChgDt() {
        return this.lastChgDt;
    }

}
