/*
 * A runtime exception that carries a delivery mode, a message level, a string code, a formatted
 * message, an optional error page and the raw format arguments. Every constructor ends in the
 * seven-argument one, and the shorter ones default the mode to DIRECT_PROTOCOL; most also default
 * the level to MSG_LEVEL_ERROR.
 */
package cn.com.torlario.icsp.commons.exception;

import cn.com.torlario.icsp.commons.util.CommonUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class YuspException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private int direct;
    private String level;
    private String code;
    private String message;
    private String errorPage;
    private List<Object> i18nData;

    /**
     * The message is formatted twice with the same arguments, once for Throwable's own message and
     * once for the field that getMsg reads, while i18nData keeps the unformatted arguments.
     */
    public YuspException(int direct, String level, String code, String message, String errorPage, Throwable cause, Object... args) {
        super(CommonUtil.formatMessage(message, args), cause);
        this.message = CommonUtil.formatMessage(message, args);
        this.direct = direct;
        this.level = level;
        this.code = code;
        this.errorPage = errorPage;
        i18nData = Arrays.asList(args);
    }

    public YuspException(String errorCode, String errorMessage) {
        this(errorCode, errorMessage, null);
    }

    public YuspException(String errorCode, Throwable e) {
        // A null cause gives a null message here instead of throwing.
        this(errorCode, Objects.nonNull(e) ? e.getMessage() : null, e);
    }

    public YuspException(String errorCode, String errorMessage, Throwable e) {
        this(MessageConstants.DIRECT_PROTOCOL, MessageConstants.MSG_LEVEL_ERROR, errorCode, errorMessage, null, e);
    }

    public YuspException(String level, String code, String message, Object... args) {
        this(MessageConstants.DIRECT_PROTOCOL, level, code, message, null, null, args);
    }

    public YuspException(Throwable cause, String level, String code, String message) {
        this(MessageConstants.DIRECT_PROTOCOL, level, code, message, null, cause);
    }

    public YuspException(Message message, Object... args) {
        this(MessageConstants.DIRECT_PROTOCOL, MessageConstants.MSG_LEVEL_ERROR, message.getCode(), message.getMessage(), null, null, args);
    }

    public int getDirect() {
        return direct;
    }

    public String getLevel() {
        return level;
    }

    public String getCode() {
        return code;
    }

    /**
     * Walks the cause chain starting from this exception and appends the formatted message of each
     * YuspException link, followed by CRLF, skipping any other throwable type, so a wrapped chain
     * yields one line per link with the outermost first.
     */
    public String getMsg() {
        String fullMsg = "";
        for (Throwable tmp = this; tmp != null; tmp = tmp.getCause()) {
            if (tmp instanceof YuspException) {
                YuspException yuspEx = (YuspException) tmp;
                fullMsg += yuspEx.message + "\r\n";
            }
        }
        return fullMsg;
    }

    public String getErrorPage() {
        return errorPage;
    }

    public List<Object> getI18nData() {
        return i18nData;
    }

}
