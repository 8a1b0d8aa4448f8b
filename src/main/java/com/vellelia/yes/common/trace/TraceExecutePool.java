/*
 * Holds the thread pool that runs TraceReporterRunnable print jobs asynchronously. Its settings
 * come from a ThreadRunnableConfig, and replacing the config builds a new pool and shuts down the
 * previous one.
 */
package com.vellelia.yes.common.trace;

import com.vellelia.yigo.common.trace.struct.ThreadRunnableConfig;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 注册打印线程池实体，交由框架进行管理
 *
 */

public class TraceExecutePool {

    private static final Logger logger = LoggerFactory.getLogger(TraceExecutePool.class);

    private ThreadPoolExecutor threadPoolExecutor;

    private ThreadRunnableConfig config;

    /**
     * 初始化注册时进行内部参数的初始化
     */
    public TraceExecutePool() {
        config = new ThreadRunnableConfig();
        init();
    }

    /**
     * 初始化线程池
     */
    public synchronized void init() {

        // The old pool is kept so it can be shut down only after the new one is in place. Callers
        // of getThreadPoolExecutor therefore always receive a usable pool.
        ThreadPoolExecutor exPool = threadPoolExecutor;

        ThreadPoolExecutor tmpPool = new ThreadPoolExecutor(
                config.getCoreSize(),//核心线程数
                config.getMaxPoolSize(), //最大线程数
                config.getKeepActiveTime(), //空闲存活时间
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(config.getCapacity()), //线程的缓存区容积
                new RejectedExecutionHandler() { //拒绝策略
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

                        // The rejection handler casts each rejected task to TraceReporterRunnable,
                        // so only such tasks should be submitted. Rejected jobs are logged and
                        // then discarded.
                        TraceReporterRunnable tr = (TraceReporterRunnable) r;
                        logger.error("无法打印请求记录的数据,{}", tr.getErrorMsg());
                    }
                });

        // 使用自定义线程工厂
        tmpPool.setThreadFactory(new TraceReporterUtil.TraceReporterThreadFactory());

        // 主动替换原有的pool
        threadPoolExecutor = tmpPool;

        // shutdown lets the old pool finish tasks already queued while refusing new ones.
        if (null != exPool) {
            exPool.shutdown();
        }

        logger.info("当前数据记录打印线程池的配置为{}", config);
    }

    /**
     * 更新未来构造的线程池的配置参数
     *
     * @param newConfig
     */
    public void updateThreadPoolConfig(ThreadRunnableConfig newConfig) {
        // Takes effect only through the rebuild that init performs.
        this.config = newConfig;
        init();
    }

    /**
     * 获取当前数据记录的线程池
     *
     * @return
     */
    public ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }
}
