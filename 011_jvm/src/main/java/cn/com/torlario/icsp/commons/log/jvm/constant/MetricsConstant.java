package cn.com.torlario.icsp.commons.log.jvm.constant;

/**
 * 定义metric相关名称的常量
 */
public class MetricsConstant {

    /**
     * 系统CPU使用率
     */
    public static final String SYSTEM_CPU_USAGE = "system.cpu.usage";

    /**
     * 进程CPU使用率
     */
    public static final String PROCESS_CPU_USAGE = "process.cpu.usage";

    /**
     * GC暂停时间
     */
    public static final String JVM_GC_PAUSE = "jvm.gc.pause";

    /**
     * GC内存分配量
     */
    public static final String GC_ALLOCATED = "jvm.gc.memory.allocated";

    /**
     * GC晋升到老年代的内存量
     */
    public static final String GC_PROMOTED = "jvm.gc.memory.promoted";

    /**
     * 老年代内存池最大大小
     */
    public static final String GC_MAX_DATA_SIZE = "jvm.gc.max.data.size";

    /**
     * GC后老年代内存池大小
     */
    public static final String GC_LIVE_DATA_SIZE = "jvm.gc.live.data.size";
}
