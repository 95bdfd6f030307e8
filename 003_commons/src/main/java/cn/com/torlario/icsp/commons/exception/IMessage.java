/*
 * Contract for a message entry exposing its code, text and level.
 */
package cn.com.torlario.icsp.commons.exception;

public interface IMessage {
    String getCode();
    String getMessage();
    String getLevel();
}
