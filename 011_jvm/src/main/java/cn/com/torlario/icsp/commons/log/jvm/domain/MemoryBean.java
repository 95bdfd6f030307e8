/*
 * Groups a heap and a non-heap reading; both start null, and each getter hands back the very
 * object that was set, so changes to it show through here.
 */
package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 内存信息
 */
public class MemoryBean {

    /**
     * 堆内存使用情况
     */
    private HeapMemoryUsage heapMemoryUsage;

    /**
     * 非堆内存使用情况
     */
    private NonHeapMemoryUsage nonHeapMemoryUsage;

    public HeapMemoryUsage getHeapMemoryUsage() {
        return heapMemoryUsage;
    }

    public void setHeapMemoryUsage(HeapMemoryUsage heapMemoryUsage) {
        this.heapMemoryUsage = heapMemoryUsage;
    }

    public NonHeapMemoryUsage getNonHeapMemoryUsage() {
        return nonHeapMemoryUsage;
    }

    public void setNonHeapMemoryUsage(NonHeapMemoryUsage nonHeapMemoryUsage) {
        this.nonHeapMemoryUsage = nonHeapMemoryUsage;
    }
}
