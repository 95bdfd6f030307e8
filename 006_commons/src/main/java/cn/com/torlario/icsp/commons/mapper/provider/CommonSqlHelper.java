/*
 * Builds MyBatis XML where clauses for tk.mybatis entities, with an extra SQL fragment, such as a
 * data-authority condition, spliced inside the where element. Two methods reuse SqlHelper's
 * clauses and insert the fragment before the closing tag. The model variant builds its own clause
 * over condition.property values.
 */
package cn.com.torlario.icsp.commons.mapper.provider;

import java.util.Set;

import tk.mybatis.mapper.entity.EntityColumn;
import tk.mybatis.mapper.mapperhelper.EntityHelper;
import tk.mybatis.mapper.mapperhelper.SqlHelper;

/**
 * 类CommonSqlHelper.java的实现描述：通用SQL构建工具，在tk.mybatis的SqlHelper基础上支持向where条件中追加SQL片段（如数据权限）
 */
public class CommonSqlHelper extends SqlHelper {

    private static final String WHERE_END = "</where>";

    /**
     * 主键条件，并在where中追加SQL片段
     *
     * @param entityClass
     * @param append
     * @return
     */
    public static String wherePKColumnsWithAppend(Class<?> entityClass, String append) {
        return appendInWhere(wherePKColumns(entityClass), append);
    }

    /**
     * 全部列的非空条件（实体属性），并在where中追加SQL片段
     *
     * @param entityClass
     * @param empty 是否同时判断字符串不为空串
     * @param append
     * @return
     */
    public static String whereAllIfColumnsWithAppend(Class<?> entityClass, boolean empty, String append) {
        return appendInWhere(whereAllIfColumns(entityClass, empty), append);
    }

    /**
     * 全部列的非空条件，条件值取自QueryModel的condition（condition.属性名），并在where中追加SQL片段
     *
     * @param entityClass
     * @param empty 是否同时判断字符串不为空串
     * @param append
     * @return
     */
    public static String whereAllIfColumns4ModelWithAppend(Class<?> entityClass, boolean empty, String append) {
        // Each column becomes an if-not-null test on condition.<property> wrapping an AND
        // equality. The fragment goes after all of them, and MyBatis's where element drops a
        // leading AND.
        final String entityName = "condition";
        StringBuilder sql = new StringBuilder();
        sql.append("<where>");
        Set<EntityColumn> columnSet = EntityHelper.getColumns(entityClass);
        for (EntityColumn column : columnSet) {
            sql.append(getIfNotNull(entityName, column, " AND " + column.getColumnEqualsHolder(entityName), empty));
        }
        sql.append(append);
        sql.append(WHERE_END);
        return sql.toString();
    }

    /**
     * Inserts the fragment before the last closing where tag, so <where>A</where> with " AND x"
     * gives <where>A AND x</where>. The input must contain that tag, or substring receives -1 and
     * throws.
     */
    private static String appendInWhere(String where, String append) {
        int end = where.lastIndexOf(WHERE_END);
        return where.substring(0, end) + append + where.substring(end);
    }
}
