/*
 * Read contract pairing wildcard-typed menu and control lists with an open details map.
 */
package cn.com.torlario.icsp.commons.dto;

import java.util.List;
import java.util.Map;

/**
 * @description：菜单、控制权基本信息，接口统一规范！
 */
public interface MenuContr {

    public List<? extends Menu> getMenu();

    public List<? extends Contr> getContr();

    // 详细信息
    public Map<String, Object> getDetails();
}
