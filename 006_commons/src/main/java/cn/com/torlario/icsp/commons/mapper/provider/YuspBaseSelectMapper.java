/*
 * Declares generic selects whose SQL CommonProvider builds by method name: by primary key, by
 * equality on an entity's non-empty properties, and by a QueryModel with optional sort.
 */
package cn.com.torlario.icsp.commons.mapper.provider;

import cn.com.torlario.icsp.commons.mapper.QueryModel;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;

public interface YuspBaseSelectMapper <T> {

    @SelectProvider(type = CommonProvider.class, method = "dynamicSQL")
    T selectByPrimaryKey(Object key);

    @SelectProvider(type = CommonProvider.class, method = "dynamicSQL")
    List<T> select(T entity);

    @SelectProvider(type = CommonProvider.class, method = "dynamicSQL")
    List<T> selectByModel(QueryModel model);
}
