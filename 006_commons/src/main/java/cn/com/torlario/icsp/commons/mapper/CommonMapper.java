/*
 * Combines the select, delete, insert and update base mapper interfaces into one generic type, so
 * an entity mapper extending CommonMapper<T> inherits all four groups of operations.
 */
package cn.com.torlario.icsp.commons.mapper;

import cn.com.torlario.icsp.commons.mapper.provider.YuspBaseDeleteMapper;
import cn.com.torlario.icsp.commons.mapper.provider.YuspBaseInsertMapper;
import cn.com.torlario.icsp.commons.mapper.provider.YuspBaseSelectMapper;
import cn.com.torlario.icsp.commons.mapper.provider.YuspBaseUpdateMapper;

public interface CommonMapper<T> extends YuspBaseSelectMapper<T>, YuspBaseDeleteMapper<T>,
                                         YuspBaseInsertMapper<T>,YuspBaseUpdateMapper<T>{

}
