/*
 * Holds the shared constants that the exception code and its responses draw on: two int modes for
 * how an error reaches the client (redirect to a page, or a message returned through the protocol
 * as json or xml), four string message levels, a few string return codes such as "500" for an
 * internal server error, and a long run of eight-digit int codes whose doc comments give each
 * one's meaning. The convenience constructors of YuspException take DIRECT_PROTOCOL and
 * MSG_LEVEL_ERROR from here as their defaults.
 */
package cn.com.torlario.icsp.commons.exception;

/**
 * Every member is a public static final constant of a primitive or String type with no instance
 * state, so Java inlines each value into the callers at compile time, and changing one means
 * recompiling every dependent class. Codes come in two types: String codes (the 500–506 group and
 * EXP_CODE_*) and int codes named RET_CODE_ plus their own digits, so RET_CODE_10100001 equals
 * 10100001. Going by their doc comments, the leading digits group the int codes: 101 covers
 * organization, department, post, permission and user, 102 batch and numbering checks, 103 process
 * models, 201 tenants, 301 base tables and microservices, and 401 login and request validation.
 */
public class MessageConstants {


    /**
     * 直接重定向到指定页面
     */
    public static final int DIRECT_PAGE = 0;
    /**
     * 直接通过协议返回消息（json|xml）
     */
    public static final int DIRECT_PROTOCOL = 1;

    /**
     * 成功
     */
    public static final String MSG_LEVEL_SUCCESS = "success";
    /**
     * info
     */
    public static final String MSG_LEVEL_INFO = "info";
    /**
     * warning
     */
    public static final String MSG_LEVEL_WARN = "warning";
    /**
     * error
     */
    public static final String MSG_LEVEL_ERROR = "error";

    /**
     * 后台内部异常
     */
    public static final String RET_CODE_INTERNAL_SERVER_ERROR = "500";
    /**
     * 参数校验未通过
     */
    public static final String RET_CODE_METHOD_ARG_VALID = "503";
    /**
     * HTTP Method 不支持
     */
    public static final String RET_CODE_METHOD_NOT_SUPPORTED = "504";
    /**
     * 乐观锁
     */
    public static final String RET_CODE_CONCURRENCY_FAILURE = "505";
    /**
     * 重复主键
     */
    public static final String RET_CODE_DUPLICATE_KEY = "506";


    /**
     * 检查到异常
     */
    public static final int RET_CODE_99999999 = 99999999;
    /**
     * 异常编码：异常检查失败，请与管理人员联系.
     */
    public static final String EXP_CODE_EXP_CHK_COMMON = "99999999";

    /**
     * 未登录
     */
    public static final int RET_CODE_90000001 = 90000001;
    /**
     * 登陆失败
     */
    public static final int RET_CODE_90000002 = 90000002;

    /**
     * 通讯前异常
     */
    public static final String EXP_CODE_COMMUNICATION_BEFORE = "90300001";
    /**
     * 通讯失败
     */
    public static final String EXP_CODE_COMMUNICATION_FAILED = "90300002";

    /**
     * 数据重复
     */
    public static final int RET_CODE_10000001 = 10000001;
    /**
     * 前端校验错误
     */
    public static final int RET_CODE_10000002 = 10000002;
    /**
     * 登陆失败
     */
    public static final int RET_CODE_10000003 = 10000003;

    /**
     * 获取组织
     */
    public static final int RET_CODE_10100000 = 10100000;
    /**
     * 存在名称相同
     */
    public static final int RET_CODE_10100001 = 10100001;
    /**
     * 拥有下级，组织无法删除
     */
    public static final int RET_CODE_10100002 = 10100002;
    /**
     * 父内部机构不存在
     */
    public static final int RET_CODE_10100003 = 10100003;
    /**
     * 父内部机构不存在
     */
    public static final int RET_CODE_10100004 = 10100004;
    /**
     * 此内部机构不存在
     */
    public static final int RET_CODE_10100005 = 10100005;
    /**
     * 不能自己向自己转移数据
     */
    public static final int RET_CODE_10100006 = 10100006;
    /**
     * 不能将父部门转移到子部门
     */
    public static final int RET_CODE_10100007 = 10100007;
    /**
     * 该部门有下级部门
     */
    public static final int RET_CODE_10100008 = 10100008;
    /**
     * 父部门不存在
     */
    public static final int RET_CODE_10100009 = 10100009;
    /**
     * 此部门不存在
     */
    public static final int RET_CODE_10100010 = 10100010;
    /**
     * 子部门不能转换父部门
     */
    public static final int RET_CODE_10100011 = 10100011;
    /**
     * 父岗位不存在
     */
    public static final int RET_CODE_10100012 = 10100012;
    /**
     * 不能将父岗位转移到子岗位
     */
    public static final int RET_CODE_10100013 = 10100013;
    /**
     * 此岗位不存在
     */
    public static final int RET_CODE_10100014 = 10100014;
    /**
     * 此岗位存在子岗位，无法删除
     */
    public static final int RET_CODE_10100015 = 10100015;
    /**
     * 此岗位分配了人员，无法删除
     */
    public static final int RET_CODE_10100016 = 10100016;
    /**
     * 此功能权限已存在同名
     */
    public static final int RET_CODE_10100017 = 10100017;
    /**
     * 此功能权限存在子功能权限，无法删除
     */
    public static final int RET_CODE_10100018 = 10100018;
    /**
     * 此功能权限分配了角色，无法删除
     */
    public static final int RET_CODE_10100019 = 10100019;
    /**
     * 用户已存在
     */
    public static final int RET_CODE_10100020 = 10100020;
    /**
     * 用户不存在
     */
    public static final int RET_CODE_10100021 = 10100021;
    /**
     * 此账号已在其他地方登录，请重新登录
     */
    public static final int RET_CODE_10100022 = 10100022;
    //账户不可用
    public static final int RET_CODE_10100023 = 10100023;
    /**
     * 用户已离职
     */
    public static final int RET_CODE_10100024 = 10100024;


    /**
     * 批量删除数据为空
     */
    public static final int RET_CODE_10200001 = 10200001;
    /**
     * 批量删除数据为空
     */
    public static final int RET_CODE_10200002 = 10200002;
    /**
     * 数据已被他人修改，请刷新页面
     */
    public static final int RET_CODE_10200003 = 10200003;
    /**
     * 序号已经存在
     */
    public static final int RET_CODE_10200004 = 10200004;
    /**
     * 编号已经存在
     */
    public static final int RET_CODE_10200005 = 10200005;
    /**
     * 名称已经存在
     */
    public static final int RET_CODE_10200006 = 10200006;
    /**
     * 别名已经存在
     */
    public static final int RET_CODE_10200007 = 10200007;
    /**
     * 父节点编号不存在
     */
    public static final int RET_CODE_10200008 = 10200008;

    /**
     * 当前流程正在运行，不允许删除
     */
    public static final int RET_CODE_10300001 = 10300001;
    /**
     * 当前流程尚在使用中，不允许删除
     */
    public static final int RET_CODE_10300002 = 10300002;
    /**
     * xml文件获取失败，无法进行坐标转换
     */
    public static final int RET_CODE_10300003 = 10300003;
    /**
     * 节点不能为空
     */
    public static final int RET_CODE_10300004 = 10300004;
    /**
     * 节点重复
     */
    public static final int RET_CODE_10300005 = 10300005;
    /**
     * 流程模型不存在
     */
    public static final int RET_CODE_10300006 = 10300006;
    /**
     * 流程模型发布失败
     */
    public static final int RET_CODE_10300007 = 10300007;
    /**
     * 新建流程，流程标识不能重复，流程标识已经存在
     */
    public static final int RET_CODE_10300008 = 10300008;


    /**
     * 创建租户变异错误
     */
    public static final int RET_CODE_20100000 = 20100000;
    /**
     * 创建租户相关表错误
     */
    public static final int RET_CODE_20100001 = 20100001;
    /**
     * 初始化租户表错误
     */
    public static final int RET_CODE_20100002 = 20100002;
    /**
     * 创建租户Configuration错误
     */
    public static final int RET_CODE_20100003 = 20100003;
    /**
     * 创建租户Session错误
     */
    public static final int RET_CODE_20100004 = 20100004;
    /**
     * 创建租户session工厂类错误
     */
    public static final int RET_CODE_20100005 = 20100005;
    /**
     * 修改租户表错误
     */
    public static final int RET_CODE_20100006 = 20100006;
    /**
     * 租户信息维护错误
     */
    public static final int RET_CODE_20100007 = 20100007;
    /**
     * 根据业务ID查询租户信息错误
     */
    public static final int RET_CODE_20100008 = 20100008;
    /**
     * 根据业务ID修改租户信息错误
     */
    public static final int RET_CODE_20100009 = 20100009;
    /**
     * 租户回滚错误
     */
    public static final int RET_CODE_20100010 = 20100010;
    /**
     * 业务ID为空
     */
    public static final int RET_CODE_20100011 = 20100011;
    /**
     * 租户创建和修改状态不对应错误
     */
    public static final int RET_CODE_20100012 = 20100012;

    /**
     * 租户名称不能为空
     */
    public static final int RET_CODE_20100013 = 20100013;
    /**
     * 租户名称重复
     */
    public static final int RET_CODE_20100014 = 20100014;
    /**
     * 租户名称不符合命名规则
     */
    public static final int RET_CODE_20100015 = 20100015;
    /**
     * 租户名称长度不符合规则
     */
    public static final int RET_CODE_20100016 = 20100016;
    /**
     * 数据库账户不能为空
     */
    public static final int RET_CODE_20100017 = 20100017;
    /**
     * 数据库账户不符合命名规则
     */
    public static final int RET_CODE_20100018 = 20100018;
    /**
     * 数据库密码不能为空
     */
    public static final int RET_CODE_20100019 = 20100019;
    /**
     * 数据库密码不符合规则
     */
    public static final int RET_CODE_20100020 = 20100020;
    /**
     * 密钥不能为空
     */
    public static final int RET_CODE_20100021 = 20100021;
    /**
     * 密钥不符合规则
     */
    public static final int RET_CODE_20100022 = 20100022;
    /**
     * 租户联系人不能为空
     */
    public static final int RET_CODE_20100023 = 20100023;
    /**
     * 联系人不符合规则
     */
    public static final int RET_CODE_20100024 = 20100024;
    /**
     * 租户密钥不能重复
     */
    public static final int RET_CODE_20100025 = 20100025;
    /**
     * 联系电话不能为空
     */
    public static final int RET_CODE_20100026 = 20100026;
    /**
     * 联系电话不合法
     */
    public static final int RET_CODE_20100027 = 20100027;
    /**
     * URL不能为空
     */
    public static final int RET_CODE_20100028 = 20100028;
    /**
     * URL重复
     */
    public static final int RET_CODE_20100029 = 20100029;
    /**
     * URL不符合规则
     */
    public static final int RET_CODE_20100030 = 20100030;
    /**
     * 数据不合法,业务IDList为空
     */
    public static final int RET_CODE_20100031 = 20100031;
    /**
     * 业务ID为空
     */
    public static final int RET_CODE_20100032 = 20100032;
    /**
     * 租户不存在
     */
    public static final int RET_CODE_20100033 = 20100033;
    /**
     * 数据库连接url为空
     */
    public static final int RET_CODE_20100034 = 20100034;
    /**
     * 数据库连接urll错误
     */
    public static final int RET_CODE_20100035 = 20100035;

    /**
     * 基础表初始化错误
     */
    public static final int RET_CODE_30100001 = 30100001;
    /**
     * 基础表初始化错误
     */
    public static final int RET_CODE_30100002 = 30100002;
    /**
     * 基础表不存在
     */
    public static final int RET_CODE_30100003 = 30100003;
    /**
     * 插入初始基础配置参数错误
     */
    public static final int RET_CODE_30100004 = 30100004;
    /**
     * 删除Configuration错误
     */
    public static final int RET_CODE_30100005 = 30100005;
    /**
     * 删除Session错误
     */
    public static final int RET_CODE_30100006 = 30100006;
    /**
     * 删除session工厂类错误
     */
    public static final int RET_CODE_30100007 = 30100007;
    /**
     * 记录已经存在
     */
    public static final int RET_CODE_30100008 = 30100008;
    /**
     * 插入数据错误
     */
    public static final int RET_CODE_30100009 = 30100009;
    /**
     * 插入数据错误
     */
    public static final int RET_CODE_30100010 = 30100010;
    /**
     * 插入数据错误
     */
    public static final int RET_CODE_30100011 = 30100011;
    /**
     * 插入数据错误
     */
    public static final int RET_CODE_30100012 = 30100012;
    /**
     * 删除租户关联信息表
     */
    public static final int RET_CODE_30100013 = 30100013;
    /**
     * 根据业务ID租户批量删除失败
     */
    public static final int RET_CODE_30100014 = 30100014;
    /**
     * 微服务应用不存在
     */
    public static final int RET_CODE_30100015 = 30100015;
    /**
     * 微服务应用已存在
     */
    public static final int RET_CODE_30100016 = 30100016;
    /**
     * 微服务应用关联信息不存在
     */
    public static final int RET_CODE_30100017 = 30100017;
    /**
     * 微服务应用关联信息已存在
     */
    public static final int RET_CODE_30100018 = 30100018;
    /**
     * 资源ID为空
     */
    public static final int RET_CODE_30100019 = 30100019;
    /**
     * UID已存在
     */
    public static final int RET_CODE_30100020 = 30100020;
    /**
     * ID已存在
     */
    public static final int RET_CODE_30100021 = 30100021;
    /**
     * 查询资源不存在
     */
    public static final int RET_CODE_30100022 = 30100022;
    /**
     * 修改组资源父级ID错误
     */
    public static final int RET_CODE_30100023 = 30100023;
    /**
     * 当前微服务未注册
     */
    public static final int RET_CODE_30100024 = 30100024;
    /**
     * 修改组织租户信息错误
     */
    public static final int RET_CODE_30100025 = 30100025;
    /**
     * 修改活动租户信息错误
     */
    public static final int RET_CODE_30100026 = 30100026;
    /**
     * 修改租户资源信息错误
     */
    public static final int RET_CODE_30100027 = 30100027;
    /**
     * 根据业务ID请求微服务注册信息错误
     */
    public static final int RET_CODE_30100028 = 30100028;
    /**
     * 根据业务ID请求租户策略关系错误
     */
    public static final int RET_CODE_30100029 = 30100029;
    /**
     * 根据业务ID请求租户组织信息错误
     */
    public static final int RET_CODE_30100030 = 30100030;
    /**
     * 根据业务ID请求租户关联的活动信息错误
     */
    public static final int RET_CODE_30100031 = 30100031;
    /**
     * 根据业务ID请求租户资源信息错误
     */
    public static final int RET_CODE_30100032 = 30100032;
    /**
     * 策略集名称为空
     */
    public static final int RET_CODE_30100033 = 30100033;
    /**
     * 策略集服务与租户不匹配
     */
    public static final int RET_CODE_30100034 = 30100034;
    /**
     * 资源名称为空
     */
    public static final int RET_CODE_30100035 = 30100035;
    /**
     * 策略集服务与租户不匹配
     */
    public static final int RET_CODE_30100036 = 30100036;
    /**
     * 资源名称为空
     */
    public static final int RET_CODE_30100037 = 30100037;

    /**
     * 登陆失败
     */
    public static final int RET_CODE_40100001 = 40100001;
    /**
     * 首次登录，需要修改密码
     */
    public static final int RET_CODE_40100002 = 40100002;
    /**
     * 用户已锁定，请15分钟后再登陆
     */
    public static final int RET_CODE_40100003 = 40100003;
    /**
     * 用户名不存在
     */
    public static final int RET_CODE_40100004 = 40100004;
    /**
     * 此租户微服务已注册
     */
    public static final int RET_CODE_40100005 = 40100005;
    /**
     * 此租户微服务已注册
     */
    public static final int RET_CODE_40100006 = 40100006;
    /**
     * 组织名称不能为空，组织名称最小长度2，最大长度64
     */
    public static final int RET_CODE_40100007 = 40100007;
    /**
     * 组织名称格式不合法，必须为字母或数字，且长度为2-64
     */
    public static final int RET_CODE_40100008 = 40100008;
    /**
     * 组织状态不能为空
     */
    public static final int RET_CODE_40100009 = 40100009;
    /**
     * 组织状态取值范围为NOUSE（禁用）和USING（启用）
     */
    public static final int RET_CODE_40100010 = 40100010;
    /**
     * 组织ID不能为空，组织ID最小长度2，最大长度64
     */
    public static final int RET_CODE_40100011 = 40100011;
    /**
     * 组织ID已存在
     */
    public static final int RET_CODE_40100012 = 40100012;
    /**
     * 父组织ID不合法
     */
    public static final int RET_CODE_40100013 = 40100013;
    /**
     * 查询列表，不能同时存在页大小和endID
     */
    public static final int RET_CODE_40100014 = 40100014;
    /**
     * 查询列表时，需各自定义页大小和排序规则
     */
    public static final int RET_CODE_40100015 = 40100015;
    /**
     * 业务ID不能为空，业务ID最小长度1
     */
    public static final int RET_CODE_40100016 = 40100016;
    /**
     * 父微服务组织ID不存在
     */
    public static final int RET_CODE_40100017 = 40100017;
    /**
     * 微服务注册ID找不到
     */
    public static final int RET_CODE_40100018 = 40100018;
    /**
     * ID不能为空，ID最小长度1
     */
    public static final int RET_CODE_40100019 = 40100019;
    /**
     * 活动排序规则不合法
     */
    public static final int RET_CODE_40100020 = 40100020;
    /**
     * 页大小或最后一页业务条数不合法
     */
    public static final int RET_CODE_40100021 = 40100021;
    /**
     * 子组织无法上升为父组织
     */
    public static final int RET_CODE_40100022 = 40100022;
    /**
     * 当前状态无法进行异步
     */
    public static final int RET_CODE_40100023 = 40100023;
    /**
     * 投产包用户数据异常
     */
    public static final int RET_CODE_40100024 = 40100024;
    /**
     * 微服务业务数据异常
     */
    public static final int RET_CODE_40100025 = 40100025;
    /**
     * 业务数据异常
     */
    public static final int RET_CODE_40100026 = 40100026;
    /**
     * 资源格式不合法
     */
    public static final int RET_CODE_40100027 = 40100027;
    /**
     * 租户不存在
     */
    public static final int RET_CODE_40100028 = 40100028;
    /**
     * 策略名称不得为空
     */
    public static final int RET_CODE_40100029 = 40100029;
    /**
     * 策略名称已存在
     */
    public static final int RET_CODE_40100030 = 40100030;
    /**
     * 策略类型非法或不完全
     */
    public static final int RET_CODE_40100031 = 40100031;
    /**
     * 策略集状态非法
     */
    public static final int RET_CODE_40100032 = 40100032;
    /**
     * 接口对象编码非法或为空
     */
    public static final int RET_CODE_40100033 = 40100033;
    /**
     * 接口对象类型非法
     */
    public static final int RET_CODE_40100034 = 40100034;
    /**
     * 访问安全属性非法
     */
    public static final int RET_CODE_40100035 = 40100035;
    /**
     * 扩展属性非法，该属性必须为json格式
     */
    public static final int RET_CODE_40100036 = 40100036;
    /**
     * 资源名称已存在
     */
    public static final int RET_CODE_40100037 = 40100037;
    /**
     * 查询资源类型非法
     */
    public static final int RET_CODE_40100038 = 40100038;
    /**
     * 策略集ID非法
     */
    public static final int RET_CODE_40100039 = 40100039;
    /**
     * 微服务名称不存在
     */
    public static final int RET_CODE_40100040 = 40100040;
    /**
     * 请求参数为空
     */
    public static final int RET_CODE_40100041 = 40100041;
    /**
     * 角色名称重复
     */
    public static final int RET_CODE_40100042 = 40100042;
    /**
     * 不支持的本地租户类型
     */
    public static final int RET_CODE_40100043 = 40100043;
    /**
     * 请求参数为空
     */
    public static final int RET_CODE_40100044 = 40100044;
    /**
     * 请求参数为空
     */
    public static final int RET_CODE_40100045 = 40100045;
    /**
     * 该微服务已注册
     */
    public static final int RET_CODE_40100046 = 40100046;
}
