/*
 * Plain bean holding one reading of JVM class-loading counts through getters and setters; nothing
 * ties the three values together, so counts set from different moments need not satisfy loaded
 * equals total minus unloaded.
 */
package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 类加载信息
 */
public class ClassLoadingBean {

    /**
     * 当前加载的类数量
     */
    private int loadedClassCount;

    /**
     * 自JVM启动以来加载的类总数
     */
    private long totalLoadedClassCount;

    /**
     * 自JVM启动以来卸载的类总数
     */
    private long unloadedClassCount;

    public int getLoadedClassCount() {
        return loadedClassCount;
    }

    /**
     * Stored as an int while the two totals since start are long.
     */
    public void setLoadedClassCount(int loadedClassCount) {
        this.loadedClassCount = loadedClassCount;
    }

    public long getTotalLoadedClassCount() {
        return totalLoadedClassCount;
    }

    public void setTotalLoadedClassCount(long totalLoadedClassCount) {
        this.totalLoadedClassCount = totalLoadedClassCount;
    }

    public long getUnloadedClassCount() {
        return unloadedClassCount;
    }

    public void setUnloadedClassCount(long unloadedClassCount) {
        this.unloadedClassCount = unloadedClassCount;
    }
}
