/*
 * Serializable error entry with a code, a text and a level, read through IMessage; the text may
 * contain {} placeholders that the exception types fill in order.
 */
package cn.com.torlario.icsp.commons.exception;

import java.io.Serializable;

/**
 * 错误信息实体：错误码、信息内容与级别
 */
public class Message implements IMessage, Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String message;

    private String level;

    /**
     * Lets frameworks create the object and then call the setters; every field starts out null.
     */
    public Message() {
    }

    public Message(String code, String message, String level) {
        this.code = code;
        this.message = message;
        this.level = level;
    }

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
