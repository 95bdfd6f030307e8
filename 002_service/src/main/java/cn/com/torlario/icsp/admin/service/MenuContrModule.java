package cn.com.torlario.icsp.admin.service;

import cn.com.torlario.icsp.commons.dto.Contr;
import cn.com.torlario.icsp.commons.dto.Menu;
import cn.com.torlario.icsp.commons.dto.def.ContrBean;

import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.Serializable;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * MenuContrDTO的菜单、控制权列表以接口（Menu、Contr）声明，Jackson无法直接实例化：
 * 本模块把Menu映射为MenuBean、Contr映射为ContrBean，getMenuandContr的应答因此解码为实际对象。
 * Spring Boot把上下文中的Module加入ObjectMapper，Feign的解码器使用同一ObjectMapper。
 */
@Component
public class MenuContrModule extends SimpleModule {

    private static final long serialVersionUID = 1L;

    public MenuContrModule() {
        super("MenuContrModule");
        addAbstractTypeMapping(Menu.class, MenuBean.class);
        addAbstractTypeMapping(Contr.class, ContrBean.class);
    }

    /**
     * 菜单数据结构
     */
    public static class MenuBean implements Menu, Serializable {

        private static final long serialVersionUID = 1L;

        private String menuId;
        private String menuCode;
        private String menuPinYin;
        private String menuName;
        private String upMenuId;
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
}
