/*
 * Applies CommonInterceptor's shared handling to every Executor.update call, which MyBatis uses
 * for inserts, updates and deletes.
 */
package cn.com.torlario.icsp.commons.mapper.interceptor;

import java.util.List;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Signature;

/**
 * 类UpdateInterceptor.java的实现描述：新增、修改、删除拦截器，处理值生成和数据权限
 */
@Intercepts({@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})})
public class UpdateInterceptor extends CommonInterceptor {

    /**
     * @param basic2Map
     * @param dataAuthHandler
     * @param valueGenerators
     */
    public UpdateInterceptor(boolean basic2Map, DataAuthHandler dataAuthHandler,
            List<ValueGenerator> valueGenerators) {
        // Unlike SelectInterceptor, this passes the caller's value generator list to the parent as
        // given.
        super(basic2Map, dataAuthHandler, valueGenerators);
    }
}
