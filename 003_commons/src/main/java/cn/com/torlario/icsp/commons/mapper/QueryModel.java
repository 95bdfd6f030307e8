/*
 * Carries one query's page number, page size, filter map, sort clause and data-permission clause.
 * The filter can arrive as a Map or as JSON object text, which is parsed with one shared Jackson
 * mapper. The setter never leaves the condition null, and neither does the field's initial value.
 */
package cn.com.torlario.icsp.commons.mapper;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用查询条件：分页、查询条件、排序及数据权限
 */
public class QueryModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so it is not part of the serialized state, and it is shared by every instance; it is
     * never reconfigured after creation, which makes concurrent readValue calls fine.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 页码
     */
    private Integer page;

    /**
     * 每页记录数
     */
    private Integer size;

    /**
     * 查询条件，SQL 中以 condition.字段名 引用
     */
    private Map<String, Object> condition = new HashMap<>();

    /**
     * 排序，例如 "user_id desc"
     */
    private String sort;

    /**
     * 数据权限条件，由数据权限处理器写入
     */
    private String dataAuth;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Map<String, Object> getCondition() {
        return condition;
    }

    /**
     * 设置查询条件：JSON 字符串按对象解析（"null" 得到空条件），Map 直接使用
     *
     * @param condition JSON 字符串或 Map
     */
    @SuppressWarnings("unchecked")
    public void setCondition(Object condition) {
        if (condition instanceof String) {
            try {
                // Jackson turns a JSON object into a Map, and the text "null" into null, which
                // becomes an empty map. A JSON array or a scalar fails with a mapping exception,
                // which is an IOException, and is rethrown as IllegalArgumentException.
                Map<String, Object> map = MAPPER.readValue((String) condition, Map.class);
                this.condition = map == null ? new HashMap<>() : map;
            } catch (IOException e) {
                throw new IllegalArgumentException("Condition is not a JSON object: " + condition, e);
            }
        } else {
            // A Map is kept by reference, not copied; any other non-String object fails the cast
            // with ClassCastException.
            this.condition = condition == null ? new HashMap<>() : (Map<String, Object>) condition;
        }
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDataAuth() {
        return dataAuth;
    }

    public void setDataAuth(String dataAuth) {
        this.dataAuth = dataAuth;
    }
}
