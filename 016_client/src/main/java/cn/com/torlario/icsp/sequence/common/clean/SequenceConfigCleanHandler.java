package cn.com.torlario.icsp.sequence.common.clean;

/**
 * 序列号缓存清理接口
 */
public interface SequenceConfigCleanHandler {

    /**
     * 按重置类型(DAY、MONTH、YEAR)清理以前周期的序列号
     */
    void dropSequence(String type);
}
