/*
 * Holds one snapshot of the running JVM: process id and CPU use, VM and specification details,
 * class and library paths, start time, uptime and launch arguments, each as a plain property with
 * a getter and a setter. The class itself computes and checks nothing; every value arrives through
 * a setter. In the logged JVM line it sits under runtimeBean, and JvmLogTest reads the name,
 * processId and inputArguments keys there, which match these property names, so a rename here has
 * to be matched in that test.
 */
package cn.com.torlario.icsp.commons.log.jvm.domain;

/**
 * 运行时信息
 */
public class RuntimeBean {

    /**
     * 进程id
     */
    private String processId;

    /**
     * 进程CPU使用率
     */
    private float processUsage;

    /**
     * 运行时名称，形如pid@host
     */
    private String name;

    /**
     * 虚拟机名称
     */
    private String vmName;

    /**
     * 虚拟机厂商
     */
    private String vmVendor;

    /**
     * 虚拟机版本
     */
    private String vmVersion;

    /**
     * 虚拟机规范名称
     */
    private String specName;

    /**
     * 虚拟机规范厂商
     */
    private String specVendor;

    /**
     * 虚拟机规范版本
     */
    private String specVersion;

    /**
     * 管理接口规范版本
     */
    private String managementSpecVersion;

    /**
     * 类路径
     */
    private String classPath;

    /**
     * 本地库路径
     */
    private String libraryPath;

    /**
     * 启动时间（毫秒时间戳）
     */
    private long startTime;

    /**
     * 已运行时间（毫秒）
     */
    private long uptime;

    /**
     * 启动参数，JSON数组文本
     */
    private String inputArguments;

    /**
     * JvmLogTest expects name to begin with this value followed by @, so processId and name must
     * describe the same process.
     */
    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public float getProcessUsage() {
        return processUsage;
    }

    public void setProcessUsage(float processUsage) {
        this.processUsage = processUsage;
    }

    /**
     * JvmLogTest compares this with ManagementFactory.getRuntimeMXBean().getName() from the same
     * JVM, so it must hold that exact text.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVmName() {
        return vmName;
    }

    public void setVmName(String vmName) {
        this.vmName = vmName;
    }

    public String getVmVendor() {
        return vmVendor;
    }

    public void setVmVendor(String vmVendor) {
        this.vmVendor = vmVendor;
    }

    public String getVmVersion() {
        return vmVersion;
    }

    public void setVmVersion(String vmVersion) {
        this.vmVersion = vmVersion;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getSpecVendor() {
        return specVendor;
    }

    public void setSpecVendor(String specVendor) {
        this.specVendor = specVendor;
    }

    public String getSpecVersion() {
        return specVersion;
    }

    public void setSpecVersion(String specVersion) {
        this.specVersion = specVersion;
    }

    public String getManagementSpecVersion() {
        return managementSpecVersion;
    }

    public void setManagementSpecVersion(String managementSpecVersion) {
        this.managementSpecVersion = managementSpecVersion;
    }

    public String getClassPath() {
        return classPath;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    public String getLibraryPath() {
        return libraryPath;
    }

    public void setLibraryPath(String libraryPath) {
        this.libraryPath = libraryPath;
    }

    /**
     * Both startTime and uptime are in milliseconds, as their field notes say, so they can be
     * added or compared directly without converting units.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUptime() {
        return uptime;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    /**
     * The arguments are kept as a single JSON array text rather than as a list, and JvmLogTest
     * only checks that the text begins with [.
     */
    public String getInputArguments() {
        return inputArguments;
    }

    public void setInputArguments(String inputArguments) {
        this.inputArguments = inputArguments;
    }
}
