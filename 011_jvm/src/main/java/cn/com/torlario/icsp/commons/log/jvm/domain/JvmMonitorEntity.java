/*
 * Holds one shared snapshot of JVM monitoring data: a timestamp, class-loading, compilation,
 * operating-system, runtime, thread and memory details, lists of memory managers and garbage
 * collectors, process and system CPU usage, an Actuator GC metric response, a health string and an
 * info map. The private constructor plus the nested holder class yield one lazily created
 * instance, reached through getJvmMonitorEntityInstance. Every setter call therefore changes what
 * all readers see. Fields start null except infoMap, which starts as an empty HashMap.
 */
package cn.com.torlario.icsp.commons.log.jvm.domain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.actuate.metrics.MetricsEndpoint;

/**
 * JVM监控信息实体
 */
public class JvmMonitorEntity {

    /**
     * 时间戳
     */
    private Long timestamp;

    /**
     * 类加载信息
     */
    private ClassLoadingBean classLoadingBean;

    /**
     * 即时编译信息
     */
    private CompilationBean compilationBean;

    /**
     * 操作系统信息
     */
    private OperatingSystemBean operatingSystemBean;

    /**
     * 运行时信息
     */
    private RuntimeBean runtimeBean;

    /**
     * 线程信息
     */
    private ThreadBean threadBean;

    /**
     * 内存信息
     */
    private MemoryBean memoryBean;

    /**
     * 内存管理器信息
     */
    private List<MemoryManagerBeans> memoryManagerBeansList;

    /**
     * 垃圾收集器信息
     */
    private List<GarbageCollectorBean> garbageCollectorList;

    /**
     * 进程的CPU使用率
     */
    private Double processCpuUsage;

    /**
     * 系统CPU的使用率
     */
    private Double systemCpuUsage;

    /**
     * Gc信息相关
     */
    private MetricsEndpoint.MetricResponse gcMetricResponse;

    /**
     * 应用的健康状态
     */
    private String health;

    /**
     * 应用的info数据
     */
    private Map<String, Object> infoMap = new HashMap<>();


    /**
     * Private so that the holder's INSTANCE is the only object ever created; code elsewhere must
     * go through getJvmMonitorEntityInstance.
     */
    private JvmMonitorEntity() {

    }

    /**
     * Each call returns the same object; the first call initializes SingletonHolder and so builds
     * the instance.
     */
    public final static JvmMonitorEntity getJvmMonitorEntityInstance() {
        return JvmMonitorEntity.SingletonHolder.INSTANCE;
    }


    /**
     * Null until setTimestamp has been called on the shared instance.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public ClassLoadingBean getClassLoadingBean() {
        return classLoadingBean;
    }

    public void setClassLoadingBean(ClassLoadingBean classLoadingBean) {
        this.classLoadingBean = classLoadingBean;
    }

    public CompilationBean getCompilationBean() {
        return compilationBean;
    }

    public void setCompilationBean(CompilationBean compilationBean) {
        this.compilationBean = compilationBean;
    }

    public OperatingSystemBean getOperatingSystemBean() {
        return operatingSystemBean;
    }

    public void setOperatingSystemBean(OperatingSystemBean operatingSystemBean) {
        this.operatingSystemBean = operatingSystemBean;
    }

    public RuntimeBean getRuntimeBean() {
        return runtimeBean;
    }

    public void setRuntimeBean(RuntimeBean runtimeBean) {
        this.runtimeBean = runtimeBean;
    }

    public ThreadBean getThreadBean() {
        return threadBean;
    }

    public void setThreadBean(ThreadBean threadBean) {
        this.threadBean = threadBean;
    }

    public MemoryBean getMemoryBean() {
        return memoryBean;
    }

    public void setMemoryBean(MemoryBean memoryBean) {
        this.memoryBean = memoryBean;
    }

    public List<MemoryManagerBeans> getMemoryManagerBeansList() {
        return memoryManagerBeansList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through the
     * getter.
     */
    public void setMemoryManagerBeansList(List<MemoryManagerBeans> memoryManagerBeansList) {
        this.memoryManagerBeansList = memoryManagerBeansList;
    }

    public List<GarbageCollectorBean> getGarbageCollectorList() {
        return garbageCollectorList;
    }

    public void setGarbageCollectorList(List<GarbageCollectorBean> garbageCollectorList) {
        this.garbageCollectorList = garbageCollectorList;
    }

    public Double getProcessCpuUsage() {
        return processCpuUsage;
    }

    public void setProcessCpuUsage(Double processCpuUsage) {
        this.processCpuUsage = processCpuUsage;
    }

    public Double getSystemCpuUsage() {
        return systemCpuUsage;
    }

    public void setSystemCpuUsage(Double systemCpuUsage) {
        this.systemCpuUsage = systemCpuUsage;
    }

    /**
     * Returns the Actuator MetricResponse last stored, or null if none has been set.
     */
    public MetricsEndpoint.MetricResponse getGcMetricResponse() {
        return gcMetricResponse;
    }

    public void setGcMetricResponse(MetricsEndpoint.MetricResponse gcMetricResponse) {
        this.gcMetricResponse = gcMetricResponse;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    /**
     * Returns the live map, not a copy, so entries put through it change the shared instance.
     */
    public Map<String, Object> getInfoMap() {
        return infoMap;
    }

    /**
     * Replaces the whole map; passing null makes getInfoMap return null from then on.
     */
    public void setInfoMap(Map<String, Object> infoMap) {
        this.infoMap = infoMap;
    }

    /**
     * 管理类伴生对象，配合静态内部类实现单例管理
     * 静态内部类JVM主动不加载该内部类，只有在调用getJvmMonitorEntityInstance方法时才被加载
     */
    private static class SingletonHolder {

        /**
         * Created while the holder class is initialized, which the JVM does once under its own
         * lock, so concurrent first calls still get one instance.
         */
        private static final JvmMonitorEntity INSTANCE = new JvmMonitorEntity();
    }
}
