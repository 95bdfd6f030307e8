/*
 * Declares a generic data-access contract whose methods take plain Object arguments or a
 * QueryModel, leaving each implementation to choose the entity type and the meaning of each int
 * result.
 */
package cn.com.torlario.icsp.commons.service;

import cn.com.torlario.icsp.commons.mapper.QueryModel;

import java.util.List;

public interface BaseService {


    int insert(Object obj);

    int insertSelective(Object obj);

    int update(Object obj);

    int updateSelective(Object obj);

    int delete(Object obj);

    int deleteByPrimaryKey(Object obj);

    /**
     * 传入一个id逗号分割的List，根据id列表删除对象
     *
     * @param ids
     * @return
     */
    int deleteByIds(String ids);

    <T> T selectByPrimaryKey(Object obj);

    <T> List<T> selectByModel(QueryModel queryModel);

}
