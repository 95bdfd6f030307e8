/*
 * Holds the JVM thread counts of one snapshot: live, peak, daemon and total started. Only the
 * total started is a long, because it keeps growing for the whole life of the JVM. The logged line
 * nests these counts under threadBean, where JvmLogTest expects threadCount to be above zero.
 */
package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 线程信息
 */
public class ThreadBean {

    /**
     * 当前活动线程数
     */
    private int threadCount;

    /**
     * 峰值线程数
     */
    private int peakThreadCount;

    /**
     * 守护线程数
     */
    private int daemonThreadCount;

    /**
     * 自JVM启动以来启动的线程总数
     */
    private long totalStartedThreadCount;

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getPeakThreadCount() {
        return peakThreadCount;
    }

    public void setPeakThreadCount(int peakThreadCount) {
        this.peakThreadCount = peakThreadCount;
    }

    public int getDaemonThreadCount() {
        return daemonThreadCount;
    }

    public void setDaemonThreadCount(int daemonThreadCount) {
        this.daemonThreadCount = daemonThreadCount;
    }

    public long getTotalStartedThreadCount() {
        return totalStartedThreadCount;
    }

    public void setTotalStartedThreadCount(long totalStartedThreadCount) {
        this.totalStartedThreadCount = totalStartedThreadCount;
    }
}
