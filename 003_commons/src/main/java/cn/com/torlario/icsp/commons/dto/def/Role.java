/*
 * Serializable role record with a no-argument constructor and getters and setters for id, code,
 * name, level, status, and last change user and date, all strings. Setters store values unchanged,
 * keeping null and whitespace, unlike Org's trimming setters. User holds a list of these as its
 * roles.
 */
package cn.com.torlario.icsp.commons.dto.def;

import java.io.Serializable;

public class Role implements Serializable {
    /**
     * Fixed serial version; changing it breaks reading previously serialized roles.
     */
    private static final long serialVersionUID = 1;
    private String roleId;
    private String roleCode;
    private String roleName;
    /**
     * Kept as text; this class never compares or parses the level.
     */
    private String roleLevel;
    private String roleSts;
    private String lastChgUser;
    private String lastChgDt;

    public Role() {
        super();
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleCode() {
        return this.roleCode;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public void setRoleSts(String roleSts) {
        this.roleSts = roleSts;
    }

    public String getRoleSts() {
        return this.roleSts;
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
