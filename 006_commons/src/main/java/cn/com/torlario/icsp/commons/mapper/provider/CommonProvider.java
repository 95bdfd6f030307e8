/*
 * Generates the MyBatis XML-script SQL for the generic select, update and delete mapper methods.
 * There is one provider method per mapper method of the same name, each built from the entity
 * class resolved from the MappedStatement. Each statement carries a ${dataAuth} reference, so the
 * data-permission condition that DefaultDataAuthHandler writes into the parameter's dataAuth entry
 * or field is spliced into the WHERE clause as text. Primary-key statements add it only when the
 * parameter is not a basic value, and deleteByIds adds it only when the parameter map has a
 * dataAuth key.
 */
package cn.com.torlario.icsp.commons.mapper.provider;

import java.util.Set;

import org.apache.ibatis.mapping.MappedStatement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tk.mybatis.mapper.MapperException;
import tk.mybatis.mapper.entity.EntityColumn;
import tk.mybatis.mapper.mapperhelper.EntityHelper;
import tk.mybatis.mapper.mapperhelper.MapperHelper;
import tk.mybatis.mapper.mapperhelper.MapperTemplate;

public class CommonProvider extends MapperTemplate {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Must equal DataAuthHandler.DATA_AUTH_KEY, since the handler writes the condition under that
     * name and these scripts read it back.
     */
    public final static String DATA_AUTH_KEY = "dataAuth";
    /**
     * The leading space keeps the inserted condition from running into the preceding SQL; ${}
     * substitutes the text verbatim instead of binding it as a parameter.
     */
    public final static String DATA_AUTH_SQL = " ${dataAuth}";

    public CommonProvider(Class<?> mapperClass, MapperHelper mapperHelper) {
        super(mapperClass, mapperHelper);
    }

    /**
     * 根据主键查询实体
     *
     * @param ms
     * @return
     */
    public String selectByPrimaryKey(MappedStatement ms) {
        Class<?> entityClass = getEntityClass(ms);
        //修改返回值类型为实体类型
        setResultType(ms, entityClass);
        StringBuilder sql = new StringBuilder();
        sql.append(CommonSqlHelper.selectAllColumns(entityClass));
        sql.append(CommonSqlHelper.fromTable(entityClass, tableName(entityClass)));
        //参数不是基本类型时追加数据权限条件
        String dataAuthStr = "<if test=\"!@"+ OGNLUtil.class.getName()+"@isBasic(_parameter)\"> ${dataAuth}</if>";
        // The test skips basic parameters such as a bare key value, which have no dataAuth
        // property for the handler to fill; an entity argument gets the condition appended after
        // the key columns.
        sql.append(CommonSqlHelper.wherePKColumnsWithAppend(entityClass, dataAuthStr));
        if (logger.isDebugEnabled()) {
            logger.debug("selectByPrimaryKey[" + entityClass.getSimpleName() + "]: " + sql.toString());
        }
        return sql.toString();
    }

    /**
     * 根据实体中的属性值进行查询，查询条件使用等号
     *
     * @param ms
     * @return
     */
    public String select(MappedStatement ms) {
        Class<?> entityClass = getEntityClass(ms);
        //修改返回值类型为实体类型
        setResultType(ms, entityClass);
        StringBuilder sql = new StringBuilder();
        sql.append(CommonSqlHelper.selectAllColumns(entityClass));
        sql.append(CommonSqlHelper.fromTable(entityClass, tableName(entityClass)));
        // Each non-empty entity property becomes an equality condition, followed by the
        // data-permission text and then the ordering from CommonSqlHelper.orderByDefault.
        sql.append(CommonSqlHelper.whereAllIfColumnsWithAppend(entityClass, isNotEmpty(), CommonProvider.DATA_AUTH_SQL));
        sql.append(CommonSqlHelper.orderByDefault(entityClass));

        if (logger.isDebugEnabled()) {
            logger.debug("select[" + entityClass.getSimpleName() + "]: " + sql.toString());
        }
        return sql.toString();
    }

    public String selectByModel(MappedStatement ms) {
        Class<?> entityClass = getEntityClass(ms);
        //修改返回值类型为实体类型
        setResultType(ms, entityClass);
        StringBuilder sql = new StringBuilder();
        sql.append(CommonSqlHelper.selectAllColumns(entityClass));
        sql.append(CommonSqlHelper.fromTable(entityClass, tableName(entityClass)));
        // Conditions come from the QueryModel argument through the 4Model helper; ordering is
        // added only when the model's sort is not null, and is substituted verbatim by ${sort}.
        sql.append(CommonSqlHelper.whereAllIfColumns4ModelWithAppend(entityClass, isNotEmpty(), CommonProvider.DATA_AUTH_SQL));
        sql.append("<if test=\"sort != null\"> order by ${sort} </if>");

        if (logger.isDebugEnabled()) {
            logger.debug("selectByModel[" + entityClass.getSimpleName() + "]: " + sql.toString());
        }
        return sql.toString();
    }

    /**
     * 根据主键更新全部属性
     *
     * @param ms
     * @return
     */
    public String updateByPrimaryKey(MappedStatement ms) {
        Class<?> entityClass = getEntityClass(ms);
        StringBuilder sql = new StringBuilder();
        sql.append(CommonSqlHelper.updateTable(entityClass, tableName(entityClass)));
        // Both flags are false here, in line with updating all properties;
        // updateByPrimaryKeySelective passes true and isNotEmpty() instead.
        sql.append(CommonSqlHelper.updateSetColumns(entityClass, null, false, false));
        String dataAuthStr = "<if test=\"!@"+ OGNLUtil.class.getName()+"@isBasic(_parameter)\"> ${dataAuth}</if>";
        sql.append(CommonSqlHelper.wherePKColumnsWithAppend(entityClass, dataAuthStr));

        if (logger.isDebugEnabled()) {
            logger.debug("updateByPrimaryKey[" + entityClass.getSimpleName() + "]: " + sql.toString());
        }
        return sql.toString();
    }

    /**
     * 根据主键更新属性不为null的值
     *
     * @param ms
     * @return
     */
    public String updateByPrimaryKeySelective(MappedStatement ms) {
        Class<?> entityClass = getEntityClass(ms);
        StringBuilder sql = new StringBuilder();
        sql.append(CommonSqlHelper.updateTable(entityClass, tableName(entityClass)));
        // Compared with updateByPrimaryKey, the true flag and isNotEmpty() make each SET entry
        // conditional on its property.
        sql.append(CommonSqlHelper.updateSetColumns(entityClass, null, true, isNotEmpty()));
        String dataAuthStr = "<if test=\"!@"+ OGNLUtil.class.getName()+"@isBasic(_parameter)\"> ${dataAuth}</if>";
        sql.append(CommonSqlHelper.wherePKColumnsWithAppend(entityClass, dataAuthStr));

        if (logger.isDebugEnabled()) {
            logger.debug("updateByPrimaryKeySelective[" + entityClass.getSimpleName() + "]: " + sql.toString());
        }
        return sql.toString();
    }

    /**
     * 根据主键字段进行删除
     *
     * @param ms
     * @return
     */
    public String deleteByPrimaryKey(MappedStatement ms) {
        Class<?> entityClass = getEntityClass(ms);
        StringBuilder sql = new StringBuilder();
        sql.append(CommonSqlHelper.deleteFromTable(entityClass, tableName(entityClass)));
        // Same guarded dataAuth suffix as selectByPrimaryKey, so deleting by a bare key value runs
        // with no data-permission condition.
        String dataAuthStr = "<if test=\"!@"+ OGNLUtil.class.getName()+"@isBasic(_parameter)\"> ${dataAuth}</if>";
        sql.append(CommonSqlHelper.wherePKColumnsWithAppend(entityClass, dataAuthStr));

        if (logger.isDebugEnabled()) {
            logger.debug("deleteByPrimaryKey[" + entityClass.getSimpleName() + "]: " + sql.toString());
        }
        return sql.toString();
    }

    /**
     * 根据实体属性作为条件进行删除，查询条件使用等号
     *
     * @param ms
     * @return
     */
    public String delete(MappedStatement ms) {
        Class<?> entityClass = getEntityClass(ms);
        StringBuilder sql = new StringBuilder();
        sql.append(CommonSqlHelper.deleteFromTable(entityClass, tableName(entityClass)));
        // Conditions on the entity's non-empty properties, plus the dataAuth text, decide which
        // rows are deleted.
        sql.append(CommonSqlHelper.whereAllIfColumnsWithAppend(entityClass, isNotEmpty(), CommonProvider.DATA_AUTH_SQL));

        if (logger.isDebugEnabled()) {
            logger.debug("delete[" + entityClass.getSimpleName() + "]: " + sql.toString());
        }
        return sql.toString();
    }

    /**
     * 根据主键字符串进行删除 delete from user where idName in foreach item="@{idName}"
     *
     * @param ms
     * @return
     */
    public String deleteByIds(MappedStatement ms) {
        Class<?> entityClass = getEntityClass(ms);
        StringBuilder sql = new StringBuilder();
        sql.append(CommonSqlHelper.deleteFromTable(entityClass, tableName(entityClass)));
        //获得主键字段
        Set<EntityColumn> columnList = EntityHelper.getPKColumns(entityClass);
        // Exactly one @Id column is required; none or several raise MapperException.
        if (columnList.size() == 1) {
            //获得主键字段
            EntityColumn column = columnList.iterator().next();
            // Example: for column USER_ID with property userId this yields where USER_ID in
            // <foreach ... item="userId"> plus the column holder, a #{userId}-style placeholder.
            // Naming the item after the property lets that placeholder refer to each list element.
            sql.append(" where ");
            sql.append(column.getColumn());
            sql.append(" in ");
            //拼接foreach脚本
            sql.append(
                    " <foreach collection=\"@"+ OGNLUtil.class.getName()+"@toList('" + column.getJavaType().getName() + "',ids)\" open=\"(\" close=\")\" separator=\",\" item=\""
                            + column.getProperty() + "\">"
            );//属性字段为item的属性字段
            sql.append(column.getColumnHolder());
            sql.append("</foreach>");
            // @Param("ids") makes _parameter a map, so containsKey can be used; the condition is
            // added whenever the handler has put a dataAuth entry, even a null one.
            sql.append("<if test=\"_parameter.containsKey('" + CommonProvider.DATA_AUTH_KEY + "') \"> ${dataAuth}</if>");
            if (logger.isDebugEnabled()) {
                logger.debug("deleteByIds[" + entityClass.getSimpleName() + "]: " + sql.toString());
            }
            return sql.toString();
        } else {
            throw new MapperException("The entity class[" + entityClass.getCanonicalName() + "]inheriting the deleteByIds method must have only one field with @Id annotation");
        }
    }
}
