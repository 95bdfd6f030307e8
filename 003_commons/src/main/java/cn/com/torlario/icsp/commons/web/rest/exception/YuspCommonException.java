/*
 * Wraps a message into a YuspException with level "error" and the common check code from
 * MessageConstants, adding either format arguments or a cause.
 */
package cn.com.torlario.icsp.commons.web.rest.exception;

import cn.com.torlario.icsp.commons.exception.MessageConstants;
import cn.com.torlario.icsp.commons.exception.YuspException;

public class YuspCommonException extends YuspException {

    private static final long serialVersionUID = 1L;

    public YuspCommonException(String retMsg, Object... args) {
        super("error", MessageConstants.EXP_CODE_EXP_CHK_COMMON, retMsg, args);
    }

    /**
     * Takes no format arguments, unlike the other constructor.
     */
    public YuspCommonException(String retMsg, Throwable cause) {
        super(cause, "error", MessageConstants.EXP_CODE_EXP_CHK_COMMON, retMsg);
    }
}
