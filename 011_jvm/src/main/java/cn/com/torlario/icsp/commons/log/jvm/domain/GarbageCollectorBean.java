package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 垃圾收集器信息
 */
public class GarbageCollectorBean {

    /**
     * 垃圾收集器名称
     */
    private String name;

    /**
     * 是否有效
     */
    private boolean valid;

    /**
     * 管理的内存池名称
     */
    private String[] memoryPoolNames;

    /**
     * 累计收集次数
     */
    private long collectionCount;

    /**
     * 累计收集耗时（毫秒）
     */
    private long collectionTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String[] getMemoryPoolNames() {
        return memoryPoolNames;
    }

    public void setMemoryPoolNames(String[] memoryPoolNames) {
        this.memoryPoolNames = memoryPoolNames;
    }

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
