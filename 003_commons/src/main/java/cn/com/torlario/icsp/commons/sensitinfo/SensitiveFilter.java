package cn.com.torlario.icsp.commons.sensitinfo;

import java.util.Set;

/**
 * 字段敏感信息过滤器
 */
public interface SensitiveFilter {

    /**
     * 数据敏感信息过滤操作
     * @param jsonStr 原始字符串
     * @param sensitInforSet 敏感信息集合
     * @return 处理后的json字符串
     */
    String doInforFilter(String jsonStr, Set<String> sensitInforSet);
}
