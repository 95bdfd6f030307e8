/*
 * Lets a request through unless its path and method match at least one controlled entry that the
 * caller does not hold. The controlled entries are fetched for the Authorization token and kept
 * when their Ant pattern matches the path within the application and their method is empty or
 * equal ignoring case. If any remain, holds resolves the caller's login code and their own entries
 * for the sysId header, and one equal entry is enough to pass. Otherwise a 403 JSON refusal is
 * written through FilterResponses and the chain is not called.
 */
package cn.com.torlario.icsp.commons.filter;

import cn.com.torlario.icsp.commons.dto.Contr;
import cn.com.torlario.icsp.commons.dto.MenuContr;
import cn.com.torlario.icsp.commons.service.UserService;
import cn.com.torlario.icsp.commons.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.UrlPathHelper;

/**
 * 访问权限（控制点）过滤器
 *
 * @Description: 请求URL（及方法）属于受控URL（UserService.findAllContrUrl）时，只有调用者的控制权
 * （UserService.getMenuandContr，按Authorization令牌识别调用者）含有该URL才放行，否则拒绝（403）；其余URL直接放行
 */
public class AccessFilter extends OncePerRequestFilter {

    /**
     * 所属系统编号请求头
     */
    public static final String HEADER_SYS_ID = "sysId";

    private static final Logger logger = LoggerFactory.getLogger(AccessFilter.class);

    private final PathMatcher pathMatcher = new AntPathMatcher();

    private final UrlPathHelper urlPathHelper = new UrlPathHelper();

    /**
     * Field injection: it is set only when Spring processes this filter instance.
     */
    @Autowired
    private UserService userService;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String accessToken = request.getHeader(HttpHeaders.AUTHORIZATION);
        String path = urlPathHelper.getPathWithinApplication(request);
        List<Contr> controlled = matching(userService.findAllContrUrl(accessToken), path, request.getMethod());
        // No matching controlled entry means the path is open, and the caller is not looked up at
        // all.
        if (controlled.isEmpty() || holds(request, accessToken, controlled)) {
            chain.doFilter(request, response);
            return;
        }
        logger.warn("无权访问: {} {}", request.getMethod(), path);
        FilterResponses.refuse(response, HttpServletResponse.SC_FORBIDDEN, "无权访问: " + path);
    }

    /**
     * 调用者的控制权中是否有与受控URL相同的一项
     */
    private boolean holds(HttpServletRequest request, String accessToken, List<Contr> controlled) {
        // Any missing link (token, login code or entry list) counts as not holding the control, so
        // the request is refused.
        if (StringUtil.isEmpty(accessToken)) {
            return false;
        }
        String loginCode = userService.getUserCode(accessToken);
        if (StringUtil.isEmpty(loginCode)) {
            return false;
        }
        MenuContr menuContr = userService.getMenuandContr(loginCode, null, request.getHeader(HEADER_SYS_ID), accessToken);
        if (menuContr == null || menuContr.getContr() == null) {
            return false;
        }
        for (Contr own : menuContr.getContr()) {
            for (Contr contr : controlled) {
                if (contr.getContrUrl().equals(own.getContrUrl()) && sameMethod(contr.getMethodType(), own.getMethodType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 与请求路径及方法匹配的控制点（方法为空的控制点匹配任何方法）
     */
    private List<Contr> matching(List<? extends Contr> contrs, String path, String method) {
        List<Contr> result = new ArrayList<>();
        if (contrs != null) {
            for (Contr contr : contrs) {
                // An entry with a null URL is skipped; an empty method matches any request method.
                if (contr.getContrUrl() != null && pathMatcher.match(contr.getContrUrl(), path)
                        && (StringUtil.isEmpty(contr.getMethodType()) || contr.getMethodType().equalsIgnoreCase(method))) {
                    result.add(contr);
                }
            }
        }
        return result;
    }

    /**
     * Two empty methods are equal; an empty and a non-empty one never are.
     */
    private static boolean sameMethod(String a, String b) {
        return StringUtil.isEmpty(a) ? StringUtil.isEmpty(b) : a.equalsIgnoreCase(b);
    }
}
