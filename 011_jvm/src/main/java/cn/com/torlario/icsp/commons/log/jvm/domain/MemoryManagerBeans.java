package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 内存管理器信息
 */
public class MemoryManagerBeans {

}
