/*
 * String constants for key generation strategies; UUID is the default of Generated.value().
 */
package cn.com.torlario.icsp.commons.mapper.annotation;

public interface GenerationType {

    String UUID = "UUID";

}
