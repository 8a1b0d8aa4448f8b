/*
 * Keeps trace, span and parent span ids in the SLF4J MDC of the current thread and wraps units of
 * work with start and finish logging. withTraceLog can open a child span, puts the instance path
 * and start time in the MDC, runs the supplier, then logs the elapsed time with a TraceTools
 * label. On failure it logs an error and rethrows the original throwable. Its finally block puts
 * back the previous span ids and removes the per-call keys. DataTraceSupport reads the span ids
 * from here when it records data.
 */
package com.vellelia.yigo.common.trace.utils;

import com.vellelia.yigo.common.trace.internal.InstanceNode;
import com.vellelia.yigo.common.trace.intf.ITraceSupplier;
import com.vellelia.yigo.common.trace.intf.InstanceInspectable;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.slf4j.event.Level;

/**
 * Web跟踪工具类。
 */
public class WebTraceSupport {

	private static final Logger LOGGER = LoggerFactory.getLogger(WebTraceSupport.class);

	/**
	 * 父链路 ID
	 */
	public static final String X_B3_PARENTSPANID = "x-b3-parentspanid";

	/**
	 * 链路 ID
	 */
	public static final String X_B3_TRACEID = "x-b3-traceid";

	/**
	 * 当前链路 ID
	 */
	public static final String X_B3_SPANID = "x-b3-spanid";

	/**
	 * 实例编号
	 */
	public static final String X_YES_INSTANCEPATH = "x-yes-instancepath";

	/**
	 * 开始执行时间
	 */
	public static final String X_YES_STARTTIME = "x-yes-starttime";

	/**
	 * 耗时时间
	 */
	public static final String X_YES_CONSUMETIME = "x-yes-consumetime";

	/**
	 * 记录请求线程的跟踪信息
	 */
	public static void recordRequestThreadTraceInfo(String traceId, String spanId, String parentSpanId) {
		// Sets the three ids for the current thread; clearRequestThreadTraceInfo removes the same
		// three keys.
		MDC.put(X_B3_TRACEID, traceId);
		MDC.put(X_B3_PARENTSPANID, parentSpanId);
		MDC.put(X_B3_SPANID, spanId);
	}

	/**
	 * 清除本地线程的跟踪信息
	 */
	public static void clearRequestThreadTraceInfo() {
		MDC.remove(X_B3_TRACEID);
		MDC.remove(X_B3_PARENTSPANID);
		MDC.remove(X_B3_SPANID);
	}

	/**
	 * 链路日志支持
	 *
	 * @param supplier        执行过程主体
	 * @param instance        业务实例，可为 InstanceInspectable 实现或字符串
	 * @param withNewSpan     是否需要引入新的跨度（这将使得链路更详细，但也带来更多执行过程的消耗以及日志量）
	 * @param processLogger   日志应用对象。
	 * @param processLogLevel Slf4j日志级别
	 */
	public static <T> T withTraceLog(ITraceSupplier<T> supplier, Object instance, boolean withNewSpan, Logger processLogger, Level processLogLevel) {
		// A null level or logger falls back to INFO and this class's logger.
		if (null == processLogLevel) {
			processLogLevel = Level.INFO;
		}
		if (null == processLogger) {
			processLogger = LOGGER;
		}

		String oldSpan = null;
		String oldParentSpan = null;
		long insStartTime = System.currentTimeMillis();
		// Resolved before the try, so an exception here is not logged by the catch and leaves the
		// MDC unchanged.
		String instancePath = getInstancePath(instance);
		try {
			if (withNewSpan) {
				// Example: with span A and parent P, the supplier runs under parent A and a fresh
				// id, and the finally block puts back span A and parent P.
				oldSpan = MDC.get(X_B3_SPANID);
				oldParentSpan = MDC.get(X_B3_PARENTSPANID);
				MDC.put(X_B3_PARENTSPANID, oldSpan);
				MDC.put(X_B3_SPANID, TraceTools.createNanoId());
			}
			MDC.put(X_YES_INSTANCEPATH, instancePath);
			MDC.put(X_YES_STARTTIME, String.valueOf(insStartTime));

			// Level.ERROR makes applyLog throw here, so the supplier never runs and the exception
			// leaves through the catch path.
			applyLog(processLogger, processLogLevel, "instance [{}] process starting ...", instancePath);
			T result = supplier.get();
			// A nested withTraceLog call inside the supplier removes these keys in its finally
			// block, so they are put back before the completion log.
			MDC.put(X_YES_INSTANCEPATH, instancePath);
			MDC.put(X_YES_STARTTIME, String.valueOf(insStartTime));

			long consumeTime = System.currentTimeMillis() - insStartTime;
			String insConsumeLevel = TraceTools.calcConsumeLevel(consumeTime);
			// The elapsed time goes into the MDC before the completion log so that log line can
			// carry it.
			MDC.put(X_YES_CONSUMETIME, String.valueOf(consumeTime));

			applyLog(processLogger, processLogLevel, "instance [{}] process completed, consume time: {}", instancePath, insConsumeLevel);
			return result;
		} catch (Throwable e) {
			MDC.put(X_YES_INSTANCEPATH, instancePath);
			MDC.put(X_YES_STARTTIME, String.valueOf(insStartTime));

			long consumeTime = System.currentTimeMillis() - insStartTime;
			String insConsumeLevel = TraceTools.calcConsumeLevel(consumeTime);
			MDC.put(X_YES_CONSUMETIME, String.valueOf(consumeTime));
			processLogger.error("instance [{}] process error: {}/{}, consume time: {}", instancePath, e.getClass(), e.getMessage(),
					insConsumeLevel);
			// ExceptionUtils.rethrow throws the original throwable unchanged; the return exists
			// only to satisfy the compiler.
			return ExceptionUtils.rethrow(e);
		} finally {
			if (withNewSpan) {
				MDC.put(X_B3_PARENTSPANID, oldParentSpan);
				MDC.put(X_B3_SPANID, oldSpan);
			}
			// These keys are removed unconditionally, which also clears values an enclosing
			// withTraceLog had set; that is why the enclosing call re-puts them.
			MDC.remove(X_YES_INSTANCEPATH);
			MDC.remove(X_YES_STARTTIME);
			MDC.remove(X_YES_CONSUMETIME);
		}
	}

	public static void updateTraceId(String traceId) {
		MDC.put(X_B3_TRACEID, traceId);
	}

	/**
	 * 获得当前线程Trace id。
	 */
	public static String getTraceId() {
		return MDC.get(X_B3_TRACEID);
	}

	/**
	 * 获得当前线程上层调用的Span id。
	 */
	public static String getParentSpanId() {
		return MDC.get(X_B3_PARENTSPANID);
	}

	/**
	 * 获得当前线程Span id。
	 */
	public static String getSpanId() {
		return MDC.get(X_B3_SPANID);
	}

	/**
	 * 按级别输出日志，DEBUG/TRACE 统一按 debug 输出，不支持 ERROR。
	 */
	private static void applyLog(Logger processLogger, Level processLogLevel, String content, String... logArgs) {
		// DEBUG and TRACE both log at debug level, guarded by isDebugEnabled.
		if (processLogLevel == Level.DEBUG || processLogLevel == Level.TRACE) {
			if (processLogger.isDebugEnabled()) {
				processLogger.debug(content, (Object[]) logArgs);
			}
		} else if (processLogLevel == Level.INFO) {
			processLogger.info(content, (Object[]) logArgs);
		} else if (processLogLevel == Level.WARN) {
			processLogger.warn(content, (Object[]) logArgs);
		} else {
			throw new UnsupportedOperationException("当前日志级别[" + processLogLevel.toString() + "]不支持!");
		}
	}

	private static String getInstancePath(Object instance) {
		String result;
		// An InstanceInspectable yields its chain path, a String is used as is, and any other
		// object becomes its class name plus "@" and its hash code in hex.
		if (instance instanceof InstanceInspectable) {
			InstanceNode instanceNode = ((InstanceInspectable) instance).getInstanceInspectInfo();
			result = getWholeInstancePath(instanceNode);
		} else if (instance instanceof String) {
			return (String) instance;
		} else {
			// 默认 objectName + hashcode(16)
			result = instance.getClass().getName() + "@" + Integer.toHexString(instance.hashCode());
		}
		return result;
	}

	private static String getWholeInstancePath(InstanceNode instanceNode) {
		String result = instanceNode.getInstanceId();
		if (null != instanceNode.getParentNode()) {
			// Recursion reaches the root first, so a node "c" with parent "b" and grandparent "a"
			// gives "a/b/c".
			result = getWholeInstancePath(instanceNode.getParentNode()) + "/" + result;
		}
		return result;
	}
}
