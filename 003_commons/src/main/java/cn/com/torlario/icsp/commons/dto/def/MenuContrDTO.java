/*
 * Serializable MenuContr implementation holding a menu list, a control list and a details map.
 * Menu and Contr are interfaces, so the list setters carry Jackson hints that name the concrete
 * element classes to build.
 */
package cn.com.torlario.icsp.commons.dto.def;

import cn.com.torlario.icsp.commons.dto.Contr;
import cn.com.torlario.icsp.commons.dto.Menu;
import cn.com.torlario.icsp.commons.dto.MenuContr;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @description：菜单和控制权数据结构
 */

public class MenuContrDTO implements MenuContr, Serializable {
    private static final long serialVersionUID = -5464765872441970689L;
    private List<? extends Menu> menu; // 该用户所拥有的所有菜单
    private List<? extends Contr> contr; // 该用户所拥有的所有控制权（非菜单类型的控制权）
    // 后面可根据实际情况，自行扩展其他信息，在自己的实现中扩展即可
    private Map<String, Object> details;

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setters.
     */
    public MenuContrDTO() {

    }

    /**
     * Stores the lists by reference and leaves details null.
     */
    public MenuContrDTO(List<? extends Menu> menu, List<? extends Contr> contr) {
        this.menu = menu;
        this.contr = contr;
    }

    @Override
    public List<? extends Menu> getMenu() {
        return menu;
    }

    /**
     * Every element of the incoming JSON array is built as a MenuBean; setContr below does the
     * same with ContrBean.
     */
    @JsonDeserialize(contentAs = MenuBean.class)
    public void setMenu(List<? extends Menu> menu) {
        this.menu = menu;
    }

    @Override
    public List<? extends Contr> getContr() {
        return contr;
    }

    @JsonDeserialize(contentAs = ContrBean.class)
    public void setContr(List<? extends Contr> contr) {
        this.contr = contr;
    }

    @Override
    public Map<String, Object> getDetails() {
        return details;
    }

    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }
}
