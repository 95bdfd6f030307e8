/*
 * Wraps each HTTP request so that parameter values read through getParameter, getParameterValues
 * or getParameterMap are cleaned on every read. Other reads, such as headers or the body, go to
 * the original request, and non-HTTP requests pass unwrapped. Cleaning applies each script pattern
 * and then each SQL pattern in array order, deleting every match, and finally escapes the angle
 * brackets that remain.
 */
package cn.com.torlario.icsp.commons.filter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 防XSS和SQL注入过滤器
 *
 * @Description: 请求参数在到达控制器前被清理：去掉脚本片段和SQL注入片段，剩余的尖括号转义为&lt; &gt;；普通参数原样通过
 */
public class XssAndSQLFilter implements Filter {

    /**
     * 脚本片段
     */
    private static final Pattern[] XSS_PATTERNS = {
            Pattern.compile("<script[^>]*>.*?</script\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
            Pattern.compile("</?script[^>]*>", Pattern.CASE_INSENSITIVE),
            Pattern.compile("(java|vb)script\\s*:", Pattern.CASE_INSENSITIVE),
            Pattern.compile("\\b(eval|expression)\\s*\\(", Pattern.CASE_INSENSITIVE),
            Pattern.compile("\\bon[a-z]+\\s*=", Pattern.CASE_INSENSITIVE)
    };

    /**
     * SQL注入片段：引号后接or/and、union select、分号后接修改语句、SQL注释符、exec调用
     */
    private static final Pattern[] SQL_PATTERNS = {
            Pattern.compile("'\\s*(or|and)\\b", Pattern.CASE_INSENSITIVE),
            Pattern.compile("\\bunion\\s+(all\\s+)?select\\b", Pattern.CASE_INSENSITIVE),
            Pattern.compile(";\\s*(drop|delete|update|insert|truncate|alter|create|exec|execute)\\b", Pattern.CASE_INSENSITIVE),
            Pattern.compile("--|/\\*|\\*/"),
            Pattern.compile("\\bexec(ute)?\\s*\\(", Pattern.CASE_INSENSITIVE)
    };

    /**
     * No setup or teardown is needed, since the filter holds only the static patterns.
     */
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        if (request instanceof HttpServletRequest) {
            request = new XssAndSqlRequestWrapper((HttpServletRequest) request);
        }
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }

    /**
     * 清理一个参数值，null原样返回
     */
    private static String clean(String value) {
        if (value == null) {
            return null;
        }
        String cleaned = value;
        // Whole script blocks are removed before stray tags, so their content goes too:
        // "<script>alert(1)</script>hi" becomes "hi".
        for (Pattern pattern : XSS_PATTERNS) {
            cleaned = pattern.matcher(cleaned).replaceAll("");
        }
        for (Pattern pattern : SQL_PATTERNS) {
            // For example, "a' or 1=1" loses "' or" and becomes "a 1=1", and "x--y" becomes "xy".
            cleaned = pattern.matcher(cleaned).replaceAll("");
        }
        // Escaping comes last so the patterns above still see raw brackets: "a<b" becomes
        // "a&lt;b".
        return cleaned.replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * 返回清理后参数的请求包装
     */
    static class XssAndSqlRequestWrapper extends HttpServletRequestWrapper {

        XssAndSqlRequestWrapper(HttpServletRequest request) {
            super(request);
        }

        @Override
        public String getParameter(String name) {
            return clean(super.getParameter(name));
        }

        @Override
        public String[] getParameterValues(String name) {
            return cleanAll(super.getParameterValues(name));
        }

        @Override
        public Map<String, String[]> getParameterMap() {
            // A new map is built on each call, keeping the original key order; changing it does
            // not change the request.
            Map<String, String[]> cleaned = new LinkedHashMap<>();
            for (Map.Entry<String, String[]> entry : super.getParameterMap().entrySet()) {
                cleaned.put(entry.getKey(), cleanAll(entry.getValue()));
            }
            return cleaned;
        }

        /**
         * A null array stays null, so a missing parameter still reads as missing.
         */
        private static String[] cleanAll(String[] values) {
            if (values == null) {
                return null;
            }
            String[] cleaned = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                cleaned[i] = clean(values[i]);
            }
            return cleaned;
        }
    }
}
