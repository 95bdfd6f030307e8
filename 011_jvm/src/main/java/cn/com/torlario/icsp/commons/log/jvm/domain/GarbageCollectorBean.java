package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 垃圾收集器信息，垃圾收集器也是内存管理器
 */
public class GarbageCollectorBean extends MemoryManagerBeans {

    /**
     * 累计收集次数
     */
    private long collectionCount;

    /**
     * 累计收集耗时（毫秒）
     */
    private long collectionTime;

    public long getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(long collectionCount) {
        this.collectionCount = collectionCount;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }
}
