package cn.com.torlario.icsp.commons.dto;

import java.util.Map;

/**
 * @description：菜单的基本信息，接口统一规范！
 */
public interface Menu {

    //菜单编号
    public String getMenuId();

    //菜单代码
    public String getMenuCode();

    //菜单拼音码
    public String getMenuPinYin();

    //菜单名称
    public String getMenuName();

    //上级菜单
    public String getUpMenuId();

    //详细信息
    public Map<String, Object> getDetails();
}
