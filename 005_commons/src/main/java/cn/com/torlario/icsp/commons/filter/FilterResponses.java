/*
 * Writes a refusal: it sets the status and a UTF-8 JSON content type, then writes
 * IcspResultDto.failure serialized by one shared ObjectMapper.
 */
package cn.com.torlario.icsp.commons.filter;

import cn.com.torlario.icsp.commons.web.rest.dto.IcspResultDto;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.http.MediaType;

/**
 * 过滤器拒绝请求时的应答：HTTP状态码，JSON格式的IcspResultDto失败结果
 */
final class FilterResponses {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private FilterResponses() {
    }

    static void refuse(HttpServletResponse response, int status, String message) throws IOException {
        response.setStatus(status);
        response.setCharacterEncoding("UTF-8");
        response.setContentType(MediaType.APPLICATION_JSON_UTF8_VALUE);
        // The status number becomes the code text, so 403 is written as "403".
        response.getWriter().write(MAPPER.writeValueAsString(IcspResultDto.failure(String.valueOf(status), message)));
        response.getWriter().flush();
    }
}
