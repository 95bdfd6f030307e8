/*
 * Plain bean holding a just-in-time compiler's name and its accumulated compile time; nothing is
 * computed here, and name stays null and the time 0 until set.
 */
package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 即时编译信息
 */
public class CompilationBean {

    /**
     * 即时编译器名称
     */
    private String name;

    /**
     * 累计编译耗时（毫秒）
     */
    private long totalCompilationTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTotalCompilationTime() {
        return totalCompilationTime;
    }

    public void setTotalCompilationTime(long totalCompilationTime) {
        this.totalCompilationTime = totalCompilationTime;
    }
}
