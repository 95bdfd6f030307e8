/*
 * MyBatis interceptor that works on the intercepted call's arguments, with the mapped statement in
 * args[0] and the parameter in args[1]. It first optionally replaces a basic parameter with a map.
 * It then dispatches on the SQL command type: INSERT and UPDATE run field value generation and
 * then data-permission handling, while SELECT and DELETE run only data-permission handling.
 * Finally it proceeds with the call. The flag, handler and generator list are set at construction
 * and shared by every call and thread.
 */
package cn.com.torlario.icsp.commons.mapper.interceptor;

import cn.com.torlario.icsp.commons.mapper.provider.OGNLUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;

/**
 * 类CommonInterceptor.java的实现描述：通用拦截器，处理数据权限和基础数据类型转换
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class CommonInterceptor implements Interceptor {

    /**
     * 是否开启将参数从基本类型转换成Map类型
     */
    protected boolean basic2Map = false;

    /**
     * 数据权限处理器
     */
    protected DataAuthHandler dataAuthHandler;

    /**
     * 值生成器
     */
    protected List<ValueGenerator> valueGenerators = new ArrayList<>();

    // With these defaults, intercept does no conversion, no data-permission handling and no value
    // generation, and only proceeds.
    public CommonInterceptor() {

    }

    /**
     * @param basic2Map
     * @param dataAuthHandler
     * @param valueGenerators
     */
    public CommonInterceptor(boolean basic2Map, DataAuthHandler dataAuthHandler,
            List<ValueGenerator> valueGenerators) {
        this.basic2Map = basic2Map;
        this.dataAuthHandler = dataAuthHandler;
        // The list may be null when no generators are injected; handValueGenerate checks for that
        // before using it.
        this.valueGenerators = valueGenerators;
    }

    /**
     * @param invocation
     * @return
     * @throws Throwable
     * @see Interceptor#intercept(Invocation)
     */
    public Object intercept(Invocation invocation) throws Throwable {
        final Object[] args = invocation.getArgs();
        final MappedStatement ms = (MappedStatement) args[0];
        SqlCommandType commandType = ms.getSqlCommandType();

        // 进行基本类型参数转换
        handBasic2Map(args);

        // 进行数据权限处理
        if (commandType.equals(SqlCommandType.SELECT)) {
            handDataAuth(args);
        } else if (commandType.equals(SqlCommandType.INSERT)) {
            // Values are generated before data-permission handling, so the handler sees the
            // parameter with generated fields already set.
            final Object parameter = invocation.getArgs()[1];

            // 处理值生成
            handValueGenerate(commandType, parameter);
            // 进行数据权限处理
            handDataAuth(args);
        } else if (commandType.equals(SqlCommandType.UPDATE)) {
            final Object parameter = invocation.getArgs()[1];

            // 处理值生成
            handValueGenerate(commandType, parameter);
            // 进行数据权限处理
            handDataAuth(args);
        } else if (commandType.equals(SqlCommandType.DELETE)) {
            // Other command types, such as FLUSH or UNKNOWN, skip both steps and go straight to
            // proceed.
            handDataAuth(args);
        }

        return invocation.proceed();
    }

    /**
     * 将传入的简单参数进行转化成Map
     * 
     * @param args
     * @return
     * @see SqlSession#selectOne(String, Object)
     * @see SqlSession#selectList(String, Object)
     * @see SqlSession#select(String, Object, org.apache.ibatis.session.RowBounds,
     *      org.apache.ibatis.session.ResultHandler)
     * @see SqlSession#update(String, Object)
     */
    protected boolean handBasic2Map(final Object[] args) {
        // When conversion is off, args is left untouched and false is returned.
        if (basic2Map) {
            final MappedStatement ms = (MappedStatement) args[0];
            final Object parameter = args[1];

            // 判断参数是否是简单参数类型
            if (parameter != null && !OGNLUtil.isBasic(parameter)) {
                // A non-null parameter of a non-basic type is left as it is; only null or basic
                // parameters go on to be replaced.
                return false;
            }

            // 创建新的参数
            final Map<String, Object> newParameter = new HashMap<String, Object>();

            final BoundSql boundSql = ms.getBoundSql(parameter);
            final Object parameterObject = boundSql.getParameterObject();
            System.out.println(parameterObject);

            // 设置参数值
            args[1] = newParameter;
            return true;
        }
        return false;
    }

    /**
     * 在参数args中处理数据权限
     * 
     * @param args
     * @return
     */
    protected boolean handDataAuth(final Object[] args) {
        // Without a handler, no data-permission processing happens and the result is false.
        if (dataAuthHandler != null) {
            final MappedStatement ms = (MappedStatement) args[0];
            final Object parameter = args[1];
            final String sqlId = ms.getId();

            // ms.getId() is the namespace-qualified statement id, for example
            // com.example.UserMapper.selectAll, so the handler can pick a template per statement.
            return dataAuthHandler.handDataAuth(sqlId, parameter);
        }
        return false;
    }

    /**
     * 处理值生成
     * 
     * @param commandType
     * @param domain
     */
    protected void handValueGenerate(final SqlCommandType commandType, final Object domain) {
        // Returns before touching domain when there is nothing to generate.
        if (valueGenerators == null || valueGenerators.isEmpty()) {
            return;
        }
        // Every field that BeanUtil returns for the parameter's runtime class is offered to the
        // generators.
        final List<Field> allFields = BeanUtil.findAllFields(domain.getClass());
        for (Field field : allFields) {
            generateFieldValue(commandType, domain, field);
        }
    }

    /**
     * 值生成
     * 
     * @param commandType
     * @param domain
     * @param field
     */
    protected void generateFieldValue(final SqlCommandType commandType, final Object domain, final Field field) {
        // The first generator whose check passes fills the field, and the loop stops there. For
        // example, with generators [A, B] that both accept a field, only A generates its value.
        for (ValueGenerator generator : valueGenerators) {
            if (generator.check(commandType, domain, field)) {
                generator.generate(domain, field);
                break;
            }
        }
    }

    /**
     * @param target
     * @return
     * @see Interceptor#plugin(Object)
     */
    public Object plugin(Object target) {
        // MyBatis Plugin.wrap reads the @Intercepts signature of the runtime class to decide which
        // of the target's methods are routed to intercept.
        return Plugin.wrap(target, this);
    }

    /**
     * @param properties
     * @see Interceptor#setProperties(Properties)
     */
    public void setProperties(Properties properties) {
    }

}
