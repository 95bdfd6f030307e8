package cn.com.torlario.icsp.commons.dto;

import java.util.Map;

/**
 * @description：控制权的基本信息，接口统一规范！
 */
public interface Contr {

    //控制权URL
    public String getContrUrl();

    //控制权方式
    public String getMethodType();

    //详细信息
    public Map<String, Object> getDetails();
}
