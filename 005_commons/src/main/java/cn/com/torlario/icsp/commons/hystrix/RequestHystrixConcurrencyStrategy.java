/*
 * Carries the caller's Spring RequestAttributes into the thread that runs a Hystrix command, and
 * restores that thread's own attributes afterwards. The constructor installs this instance as the
 * global concurrency strategy and keeps the earlier one as delegate. The delegate still supplies
 * the thread pools, queues, request variables and the inner callable wrapping. Creating a second
 * instance does not stack wrappers, because it takes over the first one's delegate.
 */
package cn.com.torlario.icsp.commons.hystrix;

import com.netflix.hystrix.HystrixThreadPoolKey;
import com.netflix.hystrix.HystrixThreadPoolProperties;
import com.netflix.hystrix.strategy.HystrixPlugins;
import com.netflix.hystrix.strategy.concurrency.HystrixConcurrencyStrategy;
import com.netflix.hystrix.strategy.concurrency.HystrixRequestVariable;
import com.netflix.hystrix.strategy.concurrency.HystrixRequestVariableLifecycle;
import com.netflix.hystrix.strategy.eventnotifier.HystrixEventNotifier;
import com.netflix.hystrix.strategy.executionhook.HystrixCommandExecutionHook;
import com.netflix.hystrix.strategy.metrics.HystrixMetricsPublisher;
import com.netflix.hystrix.strategy.properties.HystrixPropertiesStrategy;
import com.netflix.hystrix.strategy.properties.HystrixProperty;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * Hystrix线程池隔离策略：把调用线程的请求属性（RequestContextHolder）带入Hystrix命令线程
 *
 * @Description: 创建时向HystrixPlugins注册自身，其余插件保持不变；已注册的并发策略作为委托继续生效
 */
public class RequestHystrixConcurrencyStrategy extends HystrixConcurrencyStrategy {

    private static final Logger logger = LoggerFactory.getLogger(RequestHystrixConcurrencyStrategy.class);

    private final HystrixConcurrencyStrategy delegate;

    public RequestHystrixConcurrencyStrategy() {
        HystrixConcurrencyStrategy existing = HystrixPlugins.getInstance().getConcurrencyStrategy();
        // Unwrapping avoids nesting: if instance A is registered, a new B gets A's delegate rather
        // than A itself.
        if (existing instanceof RequestHystrixConcurrencyStrategy) {
            this.delegate = ((RequestHystrixConcurrencyStrategy) existing).delegate;
        } else {
            this.delegate = existing;
        }
        // HystrixPlugins只允许注册一次，先取出其余插件，重置后重新注册
        HystrixCommandExecutionHook commandExecutionHook = HystrixPlugins.getInstance().getCommandExecutionHook();
        HystrixEventNotifier eventNotifier = HystrixPlugins.getInstance().getEventNotifier();
        HystrixMetricsPublisher metricsPublisher = HystrixPlugins.getInstance().getMetricsPublisher();
        HystrixPropertiesStrategy propertiesStrategy = HystrixPlugins.getInstance().getPropertiesStrategy();
        // reset drops every plugin, which is why the four others were read first and are
        // registered again right after this one.
        HystrixPlugins.reset();
        HystrixPlugins.getInstance().registerConcurrencyStrategy(this);
        HystrixPlugins.getInstance().registerCommandExecutionHook(commandExecutionHook);
        HystrixPlugins.getInstance().registerEventNotifier(eventNotifier);
        HystrixPlugins.getInstance().registerMetricsPublisher(metricsPublisher);
        HystrixPlugins.getInstance().registerPropertiesStrategy(propertiesStrategy);
        logger.info("自动配置>> Hystrix请求上下文传递策略注册完成");
    }

    @Override
    public <T> Callable<T> wrapCallable(Callable<T> callable) {
        // The attributes are taken from the thread that calls wrapCallable, not from the thread
        // that later runs the callable.
        final RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // The delegate wraps first, so its own handling runs inside the attribute swap below.
        final Callable<T> wrapped = delegate.wrapCallable(callable);
        // Example: a caller with attributes R and a pool thread with none; during the call the
        // pool thread sees R, then it is set back to none.
        return () -> {
            RequestAttributes previous = RequestContextHolder.getRequestAttributes();
            RequestContextHolder.setRequestAttributes(attributes);
            try {
                return wrapped.call();
            } finally {
                // Restoring the previous value instead of clearing it keeps any attributes a
                // reused thread already had.
                RequestContextHolder.setRequestAttributes(previous);
            }
        };
    }

    @Override
    public ThreadPoolExecutor getThreadPool(HystrixThreadPoolKey threadPoolKey, HystrixProperty<Integer> corePoolSize,
            HystrixProperty<Integer> maximumPoolSize, HystrixProperty<Integer> keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue) {
        // The pool, queue and request-variable methods from here on all pass straight to the
        // delegate.
        return delegate.getThreadPool(threadPoolKey, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public ThreadPoolExecutor getThreadPool(HystrixThreadPoolKey threadPoolKey,
            HystrixThreadPoolProperties threadPoolProperties) {
        return delegate.getThreadPool(threadPoolKey, threadPoolProperties);
    }

    @Override
    public BlockingQueue<Runnable> getBlockingQueue(int maxQueueSize) {
        return delegate.getBlockingQueue(maxQueueSize);
    }

    @Override
    public <T> HystrixRequestVariable<T> getRequestVariable(HystrixRequestVariableLifecycle<T> rv) {
        return delegate.getRequestVariable(rv);
    }
}
