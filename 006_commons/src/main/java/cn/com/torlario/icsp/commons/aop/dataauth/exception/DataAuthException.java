/*
 * Unchecked exception that DataAuthAspect uses to wrap failures while reading data-permission
 * headers, so the advice can rethrow checked exceptions without declaring them. Each constructor
 * only forwards to the matching RuntimeException constructor, and the class adds no state of its
 * own.
 */
package cn.com.torlario.icsp.commons.aop.dataauth.exception;

/**
 *
 * 类DataAuthException.java的实现描述：数据权限异常
 *
 */
public class DataAuthException extends RuntimeException{

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;

    public DataAuthException() {
        super();
    }

    /**
     * @param message
     * @param cause
     * @param enableSuppression
     * @param writableStackTrace
     */
    public DataAuthException(String message, Throwable cause,
                             boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * @param message
     * @param cause
     */
    public DataAuthException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param message
     */
    public DataAuthException(String message) {
        super(message);
    }

    /**
     * @param cause
     */
    public DataAuthException(Throwable cause) {
        // This is the constructor DataAuthAspect.before uses, keeping the original failure as the
        // cause.
        super(cause);
    }

}
