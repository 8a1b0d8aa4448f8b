/*
 * Runs a process under SLF4J MDC context and logs its start and finish with the elapsed time.
 * withTraceLog optionally opens a new span: the current span id becomes the parent and a fresh
 * nano id becomes the span. It then stores the instance path and start time in the MDC, runs the
 * supplier, and adds the consumed time before the end or error log line. The finally block puts
 * back the previous span ids and removes the per-instance MDC keys, so nested calls return the
 * outer context after they end.
 */
package com.vellelia.yes.common.trace;

import com.vellelia.yigo.common.trace.intf.ITraceSupplier;
import com.vellelia.yigo.common.trace.intf.InstanceInspectable;
import com.vellelia.yigo.common.trace.internal.InstanceNode;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.slf4j.event.Level;

/**
 * 流程追踪日志的适配实现
 *
 */
public class MDCTraceSupport {

    private static final Logger LOGGER = LoggerFactory.getLogger(MDCTraceSupport.class);

    private static final String X_YES_STARTTIME = "x-yes-starttime";

    private static final String X_YES_CONSUMETIME = "x-yes-consumetime";

    /**
     * 带追踪id的流程运行
     * @param supplier 流程运行过程
     * @param instance 流程实例
     * @param withNewSpan 如果是true，会新起span表示，如果是false，还是与原有span一致进行链路追踪
     */
    public static <T> T withTraceLog(ITraceSupplier<T> supplier, Object instance, boolean withNewSpan, Logger processLogger, Level processLogLevel) {
        //设置默认值
        if (null == processLogLevel)
            processLogLevel = Level.INFO;
        if (null == processLogger)
            processLogger = LOGGER;

        // These hold the caller's span ids so the finally block can restore them; they stay null
        // when no new span is opened.
        String oldSpan = null;
        String oldParentSpan = null;
        //记录流程开始时间
        long insStartTime = System.currentTimeMillis();
        String instancePath = getInstancePath(instance);

        try {
            // 新起span, 并保存原有span以便结束后还原
            if (withNewSpan) {
                oldSpan = MDC.get("x-b3-spanid");
                oldParentSpan = MDC.get("x-b3-parentspanid");
                // The old span id is saved before the new one is written, so the outer span
                // becomes this span's parent.
                MDC.put("x-b3-parentspanid", oldSpan);
                MDC.put("x-b3-spanid", TraceTools.createNanoId());
            }

            //记录流程级别的开始时间
            MDC.put("x-yes-instancepath", instancePath);
            MDC.put(X_YES_STARTTIME, String.valueOf(insStartTime));

            // applyLog throws for ERROR and other unsupported levels. Because this call is inside
            // the try, that exception is logged by the catch block and rethrown before the
            // supplier runs.
            applyLog(processLogger,processLogLevel,"instance [{}] process starting ...", instancePath);

            //启动流程
            T result = supplier.get();

            //处理成功记录流程级别的完成时间
            MDC.put("x-yes-instancepath", instancePath);
            // The instance keys are written again because the supplier may have changed or removed
            // them during a nested call.
            MDC.put(X_YES_STARTTIME, String.valueOf(insStartTime));

            // The elapsed time is formatted by calcConsumeLevel. For example, 250 ms becomes
            // "250ms/TimeCostLevel100ms200ms".
            long consumeTime = System.currentTimeMillis() - insStartTime;
            String insConsumeLevel = TraceTools.calcConsumeLevel(consumeTime);
            MDC.put(X_YES_CONSUMETIME, String.valueOf(consumeTime));
            applyLog(processLogger,processLogLevel,"instance [{}] process completed, consume time: {}", instancePath, insConsumeLevel);

            return result;

        } catch (Throwable e) {
            //处理异常记录流程级别的完成时间
            MDC.put("x-yes-instancepath", instancePath);
            MDC.put(X_YES_STARTTIME, String.valueOf(insStartTime));

            long consumeTime = System.currentTimeMillis() - insStartTime;
            String insConsumeLevel = TraceTools.calcConsumeLevel(consumeTime);
            MDC.put(X_YES_CONSUMETIME, String.valueOf(consumeTime));

            processLogger.error("instance [{}] process error: {}/{}, consume time: {}",instancePath,e.getClass(), e.getMessage(), insConsumeLevel);
            // ExceptionUtils.rethrow always throws, checked exceptions included, so this return
            // never completes normally.
            return (T) ExceptionUtils.rethrow(e);

        } finally {
            //还原配置
            if (withNewSpan) {
                // The exact span ids from before the call are put back.
                MDC.put("x-b3-parentspanid", oldParentSpan);
                MDC.put("x-b3-spanid", oldSpan);
            }
            MDC.remove("x-yes-instancepath");
            MDC.remove(X_YES_STARTTIME);
            MDC.remove(X_YES_CONSUMETIME);
        }
    }

    /**
     * 应用日志级别
     * @param processLogger
     * @param processLogLevel
     * @param content
     * @param logArgs
     */
    private static void applyLog(Logger processLogger, Level processLogLevel, String content, String... logArgs) {
        // TRACE is treated as DEBUG, and both are logged only when debug is enabled on the logger.
        if (processLogLevel == Level.DEBUG
        || processLogLevel == Level.TRACE) {
            if (processLogger.isDebugEnabled())
                processLogger.debug(content,(Object[]) logArgs);
        } else if (processLogLevel == Level.INFO) {
            processLogger.info(content,(Object[]) logArgs);
        } else if (processLogLevel == Level.WARN) {
            processLogger.warn(content,(Object[]) logArgs);
        } else {
            throw new UnsupportedOperationException("当前日志级别[" + processLogLevel.toString() + "]不支持!");
        }
    }

    /**
     * 获取自身的标识
     *
     * @param instance
     * @return
     */
    private static String getInstancePath(Object instance) {

        if (instance instanceof InstanceInspectable) {
            InstanceNode instanceNode = ((InstanceInspectable) instance).getInstanceInspectInfo();
            return getWholeInstancePath(instanceNode);
        } else if (instance instanceof String) {
            return (String) instance;
        } else {
            // Other objects are identified by class name and hex identity-style hash code.
            return instance.getClass().getName() + "@" + Integer.toHexString(instance.hashCode());
        }
    }

    private static String getWholeInstancePath(InstanceNode instanceNode) {
        // The path is built root-first. A node "b" whose parent is "a" gives "a/b".
        String result = instanceNode.getInstanceId();
        if (null != instanceNode.getParentNode())
            result = getWholeInstancePath(instanceNode.getParentNode()) + "/" + result;
        return result;
    }

}
