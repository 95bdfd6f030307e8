package cn.com.torlario.icsp.commons.mapper.interceptor;

import java.lang.reflect.Field;

import org.apache.ibatis.mapping.SqlCommandType;

public interface ValueGenerator {
    /**
     * Generates a value and sets it on the given field of the domain object
     *
     * @param domain
     * @param field
     */
    void generate(Object domain, Field field);

    boolean check(SqlCommandType commandType, Object domain, Field field);
}
