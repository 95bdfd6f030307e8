/*
 * Collects JVM, operating system and application metrics on a cron schedule and writes each
 * snapshot to the log as JSON. Spring calls configureTasks to register a trigger task, and each
 * run goes through writeLog, then printJvmAllInfo, then printJvmInfo. printJvmInfo fills static
 * holder beans from the platform MXBeans and attaches them to one shared JvmMonitorEntity.
 * printJvmAllInfo then adds CPU, GC, health and info data from LocalLogMetricsEndpoint. The entity
 * and its beans are overwritten in place on every run, so a value a failed step could not refresh
 * keeps its earlier content. destroy sets a flag that makes the next run stop the schedule instead
 * of collecting.
 */
package cn.com.torlario.icsp.commons.log.jvm.collect;

import cn.com.torlario.icsp.commons.log.common.util.StringUtil;
import cn.com.torlario.icsp.commons.log.jvm.JvmLogger;
import cn.com.torlario.icsp.commons.log.jvm.domain.ClassLoadingBean;
import cn.com.torlario.icsp.commons.log.jvm.domain.CompilationBean;
import cn.com.torlario.icsp.commons.log.jvm.domain.HeapMemoryUsage;
import cn.com.torlario.icsp.commons.log.jvm.domain.JvmMonitorEntity;
import cn.com.torlario.icsp.commons.log.jvm.domain.MemoryBean;
import cn.com.torlario.icsp.commons.log.jvm.domain.NonHeapMemoryUsage;
import cn.com.torlario.icsp.commons.log.jvm.domain.OperatingSystemBean;
import cn.com.torlario.icsp.commons.log.jvm.domain.RuntimeBean;
import cn.com.torlario.icsp.commons.log.jvm.domain.ThreadBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.CompilationMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.actuate.health.Health;
import org.springframework.boot.actuate.metrics.MetricsEndpoint;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.util.StringUtils;

/** 
 * 收集jvm参数信息，并输出到log
 *
 */
public class JvmLoggerTask implements SchedulingConfigurer,DisposableBean {



    private static final Logger log = LoggerFactory.getLogger(JvmLoggerTask.class);

    /**
     * Obtained once from a static factory and reused by every run; printJvmAllInfo assigns it the
     * result of printJvmInfo, which returns this same object.
     */
    private static JvmMonitorEntity jvmMonitorEntity = JvmMonitorEntity.getJvmMonitorEntityInstance();

    /**
     * Holders created once when the class loads and refilled on each run, never replaced.
     */
    private static ClassLoadingBean classLoadingBean = new ClassLoadingBean();
    private static CompilationBean compilationBean = new CompilationBean();
    private static OperatingSystemBean operatingSystemBean = new OperatingSystemBean();
    private static RuntimeBean runtimeBean = new RuntimeBean();
    private static ThreadBean threadBean = new ThreadBean();
    private static MemoryBean memoryBean = new MemoryBean();
    private static HeapMemoryUsage heapMemoryUsageBean = new HeapMemoryUsage();
    private static NonHeapMemoryUsage nonHeapMemoryUsageBean = new NonHeapMemoryUsage();
    /**
     * Platform MXBeans fetched once; each getter call on them reports current values.
     */
    private static ClassLoadingMXBean classLoadingMXBean = ManagementFactory.getClassLoadingMXBean();
    private static CompilationMXBean compilationMXBean = ManagementFactory.getCompilationMXBean();
    private static MemoryMXBean memoryMXBean = ManagementFactory.getMemoryMXBean();
    private static OperatingSystemMXBean operatingSystemMXBean = ManagementFactory.getOperatingSystemMXBean();
    private static ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
    private static RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();

    /**
     * Set only by destroy and read by the scheduled task body.
     */
    private boolean shutdown = false;

    /**
     * 定时任务执行的时间
     */
    @Value("${application.log.jvm.collectFreq:0/2 * * * * ?}")
    private String cron;

    /**
     * Supplies the CPU, GC, health and info data, and printJvmInfo also reads the process CPU
     * value from it, so both collection methods need it injected.
     */
    @Autowired
    private LocalLogMetricsEndpoint localLogMetricsEndpoint;

    @Override
    public void configureTasks(ScheduledTaskRegistrar scheduledTaskRegistrar) {
        // Every exception in the task body is caught here, so a failed run is only logged.
        scheduledTaskRegistrar.addTriggerTask(()->{
            try {
                if(shutdown){
                    log.info("shutdown jvm log task");
                    // Destroying the registrar cancels the tasks it scheduled, including this one,
                    // so no further runs occur.
                    scheduledTaskRegistrar.destroy();
                }else {
                    writeLog();
                }
            } catch (Exception e) {
            	log.error("writeLog",e);
            }

        }, triggerContext -> {
            // An empty cron falls back to getCron(), which subclasses can override; here it
            // returns the same field.
            if (StringUtils.isEmpty(cron)){
                cron = this.getCron();
            }
            // The trigger is rebuilt on every run, so each next time is computed from the current
            // field; with the default 0/2 * * * * ? (seconds first), a run that completes at
            // 10:00:03 is next scheduled at 10:00:04.
            CronTrigger trigger = new CronTrigger(cron);
            return trigger.nextExecutionTime(triggerContext);
        });

    }

    /**
     * Builds the full snapshot: JVM and OS data from printJvmInfo, then the metrics-endpoint
     * values, all set on the shared entity.
     */
    public JvmMonitorEntity printJvmAllInfo(){
        try {
            // Any exception here, including those printJvmInfo lets through, is logged, and the
            // shared entity is still returned with whatever it already held.
            jvmMonitorEntity = this.printJvmInfo();
            if (jvmMonitorEntity!=null){
                Double processCpuUsage = localLogMetricsEndpoint.getMetricByProcessCpuUsage();
                jvmMonitorEntity.setProcessCpuUsage(processCpuUsage);

                Double systemCpuUsage = localLogMetricsEndpoint.getMetricBySystemCpuUsage();
                jvmMonitorEntity.setSystemCpuUsage(systemCpuUsage);

                MetricsEndpoint.MetricResponse gcMetricResponse = localLogMetricsEndpoint.getMetricByJvmGc();
                jvmMonitorEntity.setGcMetricResponse(gcMetricResponse);

                Health health = localLogMetricsEndpoint.getAppHealthStatus();
                // Health is stored as a JSON string; with circular reference detection off,
                // fastjson writes repeated objects in full instead of as $ref references.
                jvmMonitorEntity.setHealth(JSON.toJSONString(health, SerializerFeature.DisableCircularReferenceDetect));

                Map<String, Object> infoMap = localLogMetricsEndpoint.getAppInfo();
                jvmMonitorEntity.setInfoMap(infoMap);
            }
        } catch (Exception e) {
            log.error("",e);
        }
        return jvmMonitorEntity;
    }

    @Override
    public void destroy() throws Exception {
        // Only sets the flag; the scheduled task sees it on its next run and shuts the registrar
        // down.
        shutdown = true;
    }

    /**
     * 输出jvm监控信息
     */
    public JvmMonitorEntity printJvmInfo(){

        // Class loading and JIT figures; a failure here is logged, and the OS, runtime and memory
        // parts below still run.
        try {
            classLoadingBean.setLoadedClassCount(classLoadingMXBean.getLoadedClassCount());
            classLoadingBean.setTotalLoadedClassCount(classLoadingMXBean.getTotalLoadedClassCount());
            classLoadingBean.setUnloadedClassCount(classLoadingMXBean.getUnloadedClassCount());
            jvmMonitorEntity.setClassLoadingBean(classLoadingBean);

            compilationBean.setName(compilationMXBean.getName());
            // Compilation time is read only when the JVM supports it; otherwise the bean keeps its
            // earlier value.
            if (compilationMXBean.isCompilationTimeMonitoringSupported()){
                compilationBean.setTotalCompilationTime(compilationMXBean.getTotalCompilationTime());
            }
            jvmMonitorEntity.setCompilationBean(compilationBean);
        } catch (Exception e) {
            log.error("",e);
        }

        // Only BeansException is caught here; other failures, such as those from the reflective
        // lookups below, leave printJvmInfo, skip the memory part, and reach the catch in
        // printJvmAllInfo.
        try {
            Double systemLoadAverage = operatingSystemMXBean.getSystemLoadAverage();
            // Copies matching properties. The load average is set again after the copy, so the
            // value read just above is the one stored.
            BeanUtils.copyProperties(operatingSystemMXBean,operatingSystemBean);
            operatingSystemBean.setSystemLoadAverage(systemLoadAverage);

            // These sizes are read by method name through reflection on the runtime class of the
            // OS bean rather than through the OperatingSystemMXBean interface.
            long totalPhysicalMemorySize = getLongFromOperatingSystem(operatingSystemMXBean, "getTotalPhysicalMemorySize");
            long freePhysicalMemorySize = getLongFromOperatingSystem(operatingSystemMXBean, "getFreePhysicalMemorySize");
            // Used is derived rather than read: a total of 16000 and free of 6000 give 10000 used;
            // swap is computed the same way.
            long usedPhysicalMemorySize = totalPhysicalMemorySize -freePhysicalMemorySize ;
            long totalSwapSpaceSize = getLongFromOperatingSystem(operatingSystemMXBean, "getTotalSwapSpaceSize");
            long freeSwapSpaceSize = getLongFromOperatingSystem(operatingSystemMXBean, "getFreeSwapSpaceSize");
            long usedSwapSpaceSize = totalSwapSpaceSize - freeSwapSpaceSize ;

            operatingSystemBean.setTotalPhysicalMemorySize(totalPhysicalMemorySize);
            operatingSystemBean.setFreePhysicalMemorySize(freePhysicalMemorySize);
            operatingSystemBean.setUsedPhysicalMemorySize(usedPhysicalMemorySize);
            operatingSystemBean.setTotalSwapSpaceSize(totalSwapSpaceSize);
            operatingSystemBean.setUsedSwapSpaceSize(usedSwapSpaceSize);
            operatingSystemBean.setFreeSwapSpaceSize(freeSwapSpaceSize);
            jvmMonitorEntity.setOperatingSystemBean(operatingSystemBean);

            // Takes the text before the first '@' of the runtime name; an empty result leaves the
            // earlier process id in place.
            String pid = runtimeMXBean.getName().split("@")[0];
            if(!StringUtil.isEmpty(pid)){
                runtimeBean.setProcessId(pid);
            }

            float processUsage= localLogMetricsEndpoint.getMetricByProcessCpuUsage().floatValue();
            runtimeBean.setProcessUsage(processUsage);
            BeanUtils.copyProperties(runtimeMXBean,runtimeBean);
            // The input arguments list is stored as a JSON array string.
            runtimeBean.setInputArguments(JSON.toJSONString(runtimeMXBean.getInputArguments()));
            jvmMonitorEntity.setRuntimeBean(runtimeBean);

            BeanUtils.copyProperties(threadMXBean,threadBean);
            jvmMonitorEntity.setThreadBean(threadBean);
        } catch (BeansException e) {
            log.error("",e);
        }

        // These reads and copies sit outside any try, so a failure here propagates to
        // printJvmAllInfo.
        MemoryUsage heapMemoryUsage = memoryMXBean.getHeapMemoryUsage();
        MemoryUsage nonHeapMemoryUsage = memoryMXBean.getNonHeapMemoryUsage();
        BeanUtils.copyProperties(heapMemoryUsage,heapMemoryUsageBean);
        BeanUtils.copyProperties(nonHeapMemoryUsage,nonHeapMemoryUsageBean);
        try {
            // Rate is the percentage of committed memory in use, with truncating long division:
            // used 300 and committed 512 give 30000 / 512 = 58. A committed value of zero throws
            // ArithmeticException, which is logged and leaves the earlier rate.
            Long heapUserRate = 100*heapMemoryUsage.getUsed()/heapMemoryUsage.getCommitted();
            heapMemoryUsageBean.setUserRate(heapUserRate);
            Long nonHeapUserRate = 100* nonHeapMemoryUsage.getUsed()/nonHeapMemoryUsage.getCommitted();
            nonHeapMemoryUsageBean.setUserRate(nonHeapUserRate);
        } catch (Exception e) {
            log.error("",e);
        }
        memoryBean.setHeapMemoryUsage(heapMemoryUsageBean);
        memoryBean.setNonHeapMemoryUsage(nonHeapMemoryUsageBean);
        jvmMonitorEntity.setMemoryBean(memoryBean);

        // Epoch milliseconds, set last so the timestamp marks when collection finished.
        jvmMonitorEntity.setTimestamp(new Date().getTime());

        return jvmMonitorEntity;
    }

    /**
     * Invokes the named no-argument getter on the runtime class of the OS bean and casts the
     * result to Long.
     */
    private static long getLongFromOperatingSystem(OperatingSystemMXBean operatingSystem, String methodName) {
        try {
            Method method =  operatingSystem.getClass().getMethod(methodName);
            method.setAccessible(true);
            return (Long) method.invoke(operatingSystem);
        } catch (final InvocationTargetException e) {
            // Unwraps what the invoked getter threw: errors and runtime exceptions are rethrown as
            // they are, and any checked cause is wrapped in IllegalStateException.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (final NoSuchMethodException e) {
            // A getter that this JVM's OS bean does not have becomes an IllegalArgumentException.
            throw new IllegalArgumentException(e);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Body of each scheduled run: gathers a full snapshot and writes it through JvmLogger.
     */
    private void writeLog(){
        log.debug("begin to collect jvm  monitor data");
        JvmMonitorEntity jvmMonitorEntity = printJvmAllInfo();
        try {
            // Serialization or logging failures are caught here, so they do not reach the task
            // body.
            JvmLogger.info(jvmMonitorEntity);
        } catch (Exception e) {
           log.error("jvm monitor info get error",e);
        }
    }

    /**
     * Hook used by the trigger when cron is empty.
     */
    protected String getCron() {
        return cron;
    }


}
