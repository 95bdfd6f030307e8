package cn.com.torlario.icsp.commons.dto;

import cn.com.torlario.icsp.commons.dto.def.Dpt;
import cn.com.torlario.icsp.commons.dto.def.Instu;
import cn.com.torlario.icsp.commons.dto.def.Org;
import cn.com.torlario.icsp.commons.dto.def.Role;

import java.util.List;
import java.util.Map;

/**
 * @description：用户登录的基本信息，接口统一规范！
 */
public interface User {

    //用户登录id
    public String getUserId();

    //用户登录名
    public String getLoginCode();

    //用户名称
    public String getUserName();

    //用户工号
    public String getUserCode();

    //用户头像
    public String getUserAvatar();

    //电子邮箱
    public String getUserEmail();

    //联系电话(手机)
    public String getUserMobilephone();

    //最后登录时间
    public String getLoginTime();

    //最后登录类型
    public String getLoginType();

    //证件类型
    public String getCertType();

    //证件号码
    public String getCertNo();

    //截至日期
    public String getDeadline();

    //是否通用
    public String getIsBusiness();

    //性别
    public String getUserSex();

    //出生日期
    public String getUserBirthday();

    // 固定电话
    public String getUserOfficetel();

    // 学历情况
    public String getUserEducation();

    // 职称情况
    public String getUserCertificate();

    //入职时间
    public String getEntrantsDate();

    //任职时间
    public String getPositionTime();

    //从事金融年限
    public String getFinancialJobTime();

    //职级
    public String getPositionDegree();

    //常用IP
    public String getOffenIp();

    // 账号状态
    public String getUserSts();

    //所属部门
    public Dpt getOwnDpt();

    //所属机构
    public Org getOwnOrg();

    //所属法人
    public Instu getInstuOrg();

    //上级机构
    public Org getUpOrg();

    //上级部门
    public Dpt getUpDpt();

    //所属系统id
    public String getSysId();

    //所属角色
    public List<Role> getRoles();

    // 当前访问机构
    public Org getCurrentOrg();

    //详细信息
    public Map<String, Object> getDetails();
}
