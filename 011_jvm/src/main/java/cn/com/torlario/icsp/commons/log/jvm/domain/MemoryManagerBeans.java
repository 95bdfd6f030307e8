package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 内存管理器信息
 */
public class MemoryManagerBeans {

    /**
     * 内存管理器名称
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
}
