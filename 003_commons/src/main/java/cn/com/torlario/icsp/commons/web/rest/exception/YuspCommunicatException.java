/*
 * Wraps a message into a YuspException with level "error" and the communication-failed code from
 * MessageConstants, adding format arguments and optionally a cause.
 */
package cn.com.torlario.icsp.commons.web.rest.exception;

import cn.com.torlario.icsp.commons.exception.MessageConstants;
import cn.com.torlario.icsp.commons.exception.YuspException;

public class YuspCommunicatException extends YuspException {

    private static final long serialVersionUID = 1L;

    public YuspCommunicatException(String retMsg, Object... args) {
        super("error", MessageConstants.EXP_CODE_COMMUNICATION_FAILED, retMsg, args);
    }

    /**
     * With a cause, it also passes MessageConstants.DIRECT_PROTOCOL and a null argument to the
     * longer superclass constructor.
     */
    public YuspCommunicatException(String retMsg,Throwable cause, Object... args) {
        super(MessageConstants.DIRECT_PROTOCOL, "error", MessageConstants.EXP_CODE_COMMUNICATION_FAILED, retMsg, null, cause, args);
    }
}
