/*
 * Serializable menu entry that carries its id, code, pinyin code, name and the parent's id, plus a
 * map of extra attributes. Setters fill it and the Menu interface getters expose it. upMenuId
 * links entries to their parent by id, not by object reference, so a hierarchy is rebuilt by
 * matching one entry's upMenuId with another entry's menuId.
 */
package cn.com.torlario.icsp.commons.dto.def;

import cn.com.torlario.icsp.commons.dto.Menu;

import java.io.Serializable;
import java.util.Map;

/**
 * @description：菜单数据结构
 */
public class MenuBean implements Menu, Serializable {

    private static final long serialVersionUID = 1L;

    private String menuId; //菜单编号

    private String menuCode; //菜单代码

    private String menuPinYin; //菜单拼音码

    private String menuName; //菜单名称

    private String upMenuId; //上级菜单

    /**
     * Extra menu attributes; kept and returned as the same map instance, so changes made through
     * getDetails show up in this bean.
     */
    private Map<String, Object> details;

    @Override
    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    @Override
    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    @Override
    public String getMenuPinYin() {
        return menuPinYin;
    }

    public void setMenuPinYin(String menuPinYin) {
        this.menuPinYin = menuPinYin;
    }

    @Override
    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public String getUpMenuId() {
        return upMenuId;
    }

    public void setUpMenuId(String upMenuId) {
        this.upMenuId = upMenuId;
    }

    @Override
    public Map<String, Object> getDetails() {
        return details;
    }

    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }
}
