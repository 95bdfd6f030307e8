/*
 * Declares full and selective primary-key updates whose SQL CommonProvider builds by method name.
 */
package cn.com.torlario.icsp.commons.mapper.provider;

import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.UpdateProvider;

public interface YuspBaseUpdateMapper <T> {

    /**
     * Statement cache and generated-key retrieval are both switched off for these updates.
     */
    @UpdateProvider(type = CommonProvider.class, method = "dynamicSQL")
    @Options(useCache = false, useGeneratedKeys = false)
    int updateByPrimaryKey(T entity);

    @UpdateProvider(type = CommonProvider.class, method = "dynamicSQL")
    @Options(useCache = false, useGeneratedKeys = false)
    int updateByPrimaryKeySelective(T entity);
}
