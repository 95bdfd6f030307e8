package cn.com.torlario.icsp.commons.dto;

import java.util.Map;

/**
 * @description：数据权限基本信息，接口统一规范！
 */
public interface DataContr {

    //数据权限编号
    public String getContrId();

    //数据权限URL
    public String getContrUrl();

    //权限模板编号
    public String getAuthTmplId();

    //SQL语句串
    public String getSqlString();

    // sql名称
    public String getSqlName();

    // 数据权限包含的操作（CRUD）
    public String getContrInclude();

    //优先级
    public String getPriority();

    // 详细信息
    public Map<String, Object> getDetails();
}
