/*
 * Plain bean for one non-heap reading, with the same fields as HeapMemoryUsage but no shared code,
 * so a change to one type must be made to the other by hand.
 */
package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 非堆内存使用情况
 */
public class NonHeapMemoryUsage {

    /**
     * 初始大小（字节）
     */
    private long init;

    /**
     * 已用大小（字节）
     */
    private long used;

    /**
     * 已提交大小（字节）
     */
    private long committed;

    /**
     * 最大大小（字节），未定义时为-1
     */
    private long max;

    /**
     * 使用率，已用占已提交的整数百分比
     */
    private Long userRate;

    public long getInit() {
        return init;
    }

    public void setInit(long init) {
        this.init = init;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public long getCommitted() {
        return committed;
    }

    public void setCommitted(long committed) {
        this.committed = committed;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public Long getUserRate() {
        return userRate;
    }

    /**
     * Like userRate in HeapMemoryUsage, this is a Long left null until set; used 48 of committed
     * 64 would be 75.
     */
    public void setUserRate(Long userRate) {
        this.userRate = userRate;
    }
}
