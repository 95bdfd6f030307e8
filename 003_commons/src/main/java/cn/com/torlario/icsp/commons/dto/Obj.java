package cn.com.torlario.icsp.commons.dto;

import java.util.Map;

/**
 * @description：实体对象的基本信息，接口统一规范！
 */
public interface Obj {

    //实体对象的名称
    public String getName();

    //实体对象的编号
    public String getCode();

    //实体对象的id
    public String getId();

    //实体对象详细信息
    public Map<String, Object> getDetails();
}
