/*
 * Declares generic delete operations; the "dynamicSQL" method name tells tk.mybatis to build each
 * statement with the CommonProvider method of the same name.
 */
package cn.com.torlario.icsp.commons.mapper.provider;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.Param;

/**
 * deleteByIds names its argument ids, which the generated foreach and the dataAuth containsKey
 * check both rely on.
 */
public interface YuspBaseDeleteMapper<T> {


    /**
     * 根据主键字段进行删除，方法参数必须包含完整的主键属性
     *
     * @param key
     * @return
     */
    @DeleteProvider(type = CommonProvider.class, method = "dynamicSQL")
    int deleteByPrimaryKey(Object key);

    /**
     * 根据实体属性作为条件进行删除，查询条件使用等号
     *
     * @param entity
     * @return
     */
    @DeleteProvider(type = CommonProvider.class, method = "dynamicSQL")
    int delete(T entity);

    /**
     * 根据主键字符串进行删除，类中只有存在一个带有@Id注解的字段
     *
     * @param ids
     * @return
     */
    @DeleteProvider(type = CommonProvider.class, method = "dynamicSQL")
    int deleteByIds(@Param("ids") String ids);

}
