/*
 * Wraps MyBatis Executor query and update calls to time each statement and log one line per call
 * through SqlLogger, at info on success and at error on failure. After the call returns or throws,
 * it rebuilds the bound SQL from the statement and parameter, squeezes its whitespace, and
 * collects the placeholder values in order with getParameterValues. The statement's own exception
 * still propagates. A failure while rebuilding the SQL only leaves the logged SQL and parameters
 * empty.
 */
package cn.com.torlario.icsp.commons.mapper.interceptor;

import cn.com.torlario.icsp.commons.mapper.log.SqlLogger;

import java.util.List;
import java.util.Properties;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 类SqlLoggerInterceptor.java的实现描述：SQL日志拦截器，每条语句执行后通过SqlLogger记录耗时、SQL标识、SQL、结果和参数
 */
@Intercepts({
        // Only the four-argument query overload is matched. The update signature also covers
        // inserts and deletes, because MyBatis routes them through Executor.update.
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class,
                RowBounds.class, ResultHandler.class}),
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})})
public class SqlLoggerInterceptor implements Interceptor {

    /**
     * @param invocation
     * @return
     * @throws Throwable
     * @see Interceptor#intercept(Invocation)
     */
    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        final MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        final Object parameter = invocation.getArgs()[1];
        final long start = System.currentTimeMillis();
        // Set only after proceed returns, so a thrown exception leaves it false and the error log
        // is chosen.
        boolean success = false;
        try {
            final Object result = invocation.proceed();
            success = true;
            return result;
        } finally {
            final long time = System.currentTimeMillis() - start;
            // 执行后获取SQL，此时数据权限条件和生成的主键已设置到参数中
            String sql = "";
            Object[] params = new Object[0];
            try {
                final BoundSql boundSql = ms.getBoundSql(parameter);
                // Runs of whitespace, such as line breaks and indents, collapse to single spaces
                // so each statement logs on one line.
                sql = boundSql.getSql().replaceAll("\\s+", " ").trim();
                params = getParameterValues(ms.getConfiguration(), boundSql);
            } catch (RuntimeException e) {
                // 语句在生成SQL时即已失败，只记录语句id，原异常照常抛出
            }
            if (success) {
                SqlLogger.info(time, ms.getId(), sql, true, params);
            } else {
                SqlLogger.error(time, ms.getId(), sql, false, params);
            }
        }
    }

    /**
     * 按SQL中占位符的顺序取参数值
     *
     * @param configuration
     * @param boundSql
     * @return
     */
    protected Object[] getParameterValues(final Configuration configuration, final BoundSql boundSql) {
        // Values follow parameterMappings, which are in placeholder order. Additional parameters,
        // such as those from foreach or bind, win over everything, and a null parameter gives
        // nulls. A parameter type with its own type handler, such as a String key, fills every
        // placeholder with the whole object, giving [u2] for selectByPrimaryKey("u2"). Otherwise
        // each property is read by name through MetaObject.
        final Object parameterObject = boundSql.getParameterObject();
        final List<ParameterMapping> mappings = boundSql.getParameterMappings();
        final Object[] values = new Object[mappings.size()];
        final MetaObject metaObject = parameterObject == null ? null : configuration.newMetaObject(parameterObject);
        for (int i = 0; i < values.length; i++) {
            final String property = mappings.get(i).getProperty();
            if (boundSql.hasAdditionalParameter(property)) {
                values[i] = boundSql.getAdditionalParameter(property);
            } else if (parameterObject == null) {
                values[i] = null;
            } else if (configuration.getTypeHandlerRegistry().hasTypeHandler(parameterObject.getClass())) {
                values[i] = parameterObject;
            } else {
                values[i] = metaObject.getValue(property);
            }
        }
        return values;
    }

    /**
     * @param target
     * @return
     * @see Interceptor#plugin(Object)
     */
    @Override
    public Object plugin(Object target) {
        return Plugin.wrap(target, this);
    }

    /**
     * @param properties
     * @see Interceptor#setProperties(Properties)
     */
    @Override
    public void setProperties(Properties properties) {
    }
}
