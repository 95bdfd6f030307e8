/*
 * Inherits tk.mybatis insert operations unchanged; CommonProvider adds no dataAuth condition to
 * them.
 */
package cn.com.torlario.icsp.commons.mapper.provider;

import tk.mybatis.mapper.common.base.BaseInsertMapper;

public interface YuspBaseInsertMapper<T> extends BaseInsertMapper<T> {

    //此处为空的，接口已经在tk-mybatis中，不需要设置动态sql
}
