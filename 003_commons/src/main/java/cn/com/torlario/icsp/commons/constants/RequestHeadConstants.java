/*
 * Two shared string constants, one of them the appName request header key.
 */
package cn.com.torlario.icsp.commons.constants;

public class RequestHeadConstants {
    public static final String HEAD_APP_NAME = "appName";
    public static final String ENCRYPT_KEY = "<ENCRYPT_KEY>";
}
