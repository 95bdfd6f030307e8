/*
 * Applies CommonInterceptor's shared handling, including data authority, to MyBatis Executor.query
 * calls of the four-argument form.
 */
package cn.com.torlario.icsp.commons.mapper.interceptor;

import java.util.Collections;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 类SelectInterceptor.java的实现描述：查询拦截器，在执行查询前处理数据权限
 */
@Intercepts({@Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class,
        RowBounds.class, ResultHandler.class})})
public class SelectInterceptor extends CommonInterceptor {

    /**
     * @param basic2Map
     * @param dataAuthHandler
     */
    public SelectInterceptor(boolean basic2Map, DataAuthHandler dataAuthHandler) {
        // Passes an empty, immutable list of value generators to the parent; the flag and handler
        // go through unchanged.
        super(basic2Map, dataAuthHandler, Collections.<ValueGenerator>emptyList());
    }
}
