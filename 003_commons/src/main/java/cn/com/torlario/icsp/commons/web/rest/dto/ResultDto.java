/*
 * Simple response body with an int code, a message and a level; the no-argument constructor and
 * setters serve frameworks that fill beans property by property.
 */
package cn.com.torlario.icsp.commons.web.rest.dto;

import java.io.Serializable;

/**
 * <p>
 * 通用返回实体：返回码、消息与级别
 * </p>
 *
 */
public class ResultDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so an unset code reads as 0, not null.
     */
    private int code;

    private String message;

    private String level;

    public ResultDto() {
    }

    public ResultDto(int code, String message, String level) {
        this.code = code;
        this.message = message;
        this.level = level;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
