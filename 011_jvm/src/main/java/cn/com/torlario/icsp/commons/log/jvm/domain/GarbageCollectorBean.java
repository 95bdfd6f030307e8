package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 垃圾收集器信息
 */
public class GarbageCollectorBean {

}
