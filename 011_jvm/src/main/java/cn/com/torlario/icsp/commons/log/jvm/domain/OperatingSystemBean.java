/*
 * Plain bean holding one operating system reading: identity strings, processor count, load
 * average, and physical and swap sizes. Every value is stored as given; in particular the used
 * sizes are not derived from total and free, so they stay 0 until set.
 */
package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 操作系统信息
 */
public class OperatingSystemBean {

    /**
     * 操作系统名称
     */
    private String name;

    /**
     * 操作系统架构
     */
    private String arch;

    /**
     * 操作系统版本
     */
    private String version;

    /**
     * 可用处理器数量
     */
    private int availableProcessors;

    /**
     * 最近一分钟系统平均负载，不可用时为负数
     */
    private Double systemLoadAverage;

    /**
     * 物理内存总量（字节）
     */
    private long totalPhysicalMemorySize;

    /**
     * 空闲物理内存（字节）
     */
    private long freePhysicalMemorySize;

    /**
     * 已用物理内存（字节）
     */
    private long usedPhysicalMemorySize;

    /**
     * 交换空间总量（字节）
     */
    private long totalSwapSpaceSize;

    /**
     * 空闲交换空间（字节）
     */
    private long freeSwapSpaceSize;

    /**
     * 已用交换空间（字节）
     */
    private long usedSwapSpaceSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArch() {
        return arch;
    }

    public void setArch(String arch) {
        this.arch = arch;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getAvailableProcessors() {
        return availableProcessors;
    }

    /**
     * An int, unlike the byte sizes, which are long.
     */
    public void setAvailableProcessors(int availableProcessors) {
        this.availableProcessors = availableProcessors;
    }

    /**
     * A Double, so null when never set, besides the negative value for an unavailable average.
     */
    public Double getSystemLoadAverage() {
        return systemLoadAverage;
    }

    public void setSystemLoadAverage(Double systemLoadAverage) {
        this.systemLoadAverage = systemLoadAverage;
    }

    public long getTotalPhysicalMemorySize() {
        return totalPhysicalMemorySize;
    }

    /**
     * Byte sizes are long, since physical memory above 2 GiB overflows an int.
     */
    public void setTotalPhysicalMemorySize(long totalPhysicalMemorySize) {
        this.totalPhysicalMemorySize = totalPhysicalMemorySize;
    }

    public long getFreePhysicalMemorySize() {
        return freePhysicalMemorySize;
    }

    public void setFreePhysicalMemorySize(long freePhysicalMemorySize) {
        this.freePhysicalMemorySize = freePhysicalMemorySize;
    }

    public long getUsedPhysicalMemorySize() {
        return usedPhysicalMemorySize;
    }

    /**
     * Not computed from total and free; with total 8 GiB and free 3 GiB, it reads 5 GiB only if a
     * caller sets it.
     */
    public void setUsedPhysicalMemorySize(long usedPhysicalMemorySize) {
        this.usedPhysicalMemorySize = usedPhysicalMemorySize;
    }

    public long getTotalSwapSpaceSize() {
        return totalSwapSpaceSize;
    }

    public void setTotalSwapSpaceSize(long totalSwapSpaceSize) {
        this.totalSwapSpaceSize = totalSwapSpaceSize;
    }

    public long getFreeSwapSpaceSize() {
        return freeSwapSpaceSize;
    }

    public void setFreeSwapSpaceSize(long freeSwapSpaceSize) {
        this.freeSwapSpaceSize = freeSwapSpaceSize;
    }

    public long getUsedSwapSpaceSize() {
        return usedSwapSpaceSize;
    }

    /**
     * The same holds for swap: used is stored apart from the total and free swap sizes.
     */
    public void setUsedSwapSpaceSize(long usedSwapSpaceSize) {
        this.usedSwapSpaceSize = usedSwapSpaceSize;
    }
}
