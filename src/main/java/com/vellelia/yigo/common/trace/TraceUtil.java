package com.vellelia.yigo.common.trace;

import com.vellelia.yigo.common.trace.intf.ITraceSupplier;
import com.vellelia.yigo.common.trace.utils.DataTraceSupport;
import com.vellelia.yigo.common.trace.utils.WebTraceSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.slf4j.event.Level;

/**
 * 链路工具类
 */
public class TraceUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(TraceUtil.class);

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
		// Pure delegation; the span swap, MDC cleanup and error rethrow all happen inside
		// WebTraceSupport.withTraceLog.
		return WebTraceSupport.withTraceLog(supplier, instance, withNewSpan, processLogger, processLogLevel);
	}

	/**
	 * 非报错情况下，使用此方法记录日志供问题排查追溯
	 *
	 * @param msg  说明，不要与其他记录重复，便于线上搜索定位
	 * @param data 不要记录超长字符串，不利于线上日志检索
	 */
	public static void traceData(String msg, Object data) {
		// Records at DEFAULT level, so the entry is printed only when the thread's enforce mode is
		// on.
		traceData(msg, data, false);
	}

	/**
	 * 非报错情况下，使用此方法记录日志供问题排查追溯
	 *
	 * @param msg  说明，不要与其他记录重复，便于线上搜索定位
	 * @param data 不要记录超长字符串，不利于线上日志检索
	 */
	public static void traceData(String msg, Object data, boolean isAlways) {
		// Only buffers the record on the current thread; nothing is logged until printCacheData
		// runs.
		DataTraceSupport.traceData(msg, data, isAlways);
	}

	@Deprecated
	public static void updateTraceId(String traceId) {
		// Writes the same MDC key that WebTraceSupport reads, so both classes see one trace id per
		// thread.
		MDC.put(WebTraceSupport.X_B3_TRACEID, traceId);
	}

	/**
	 * 获得当前线程Trace id。
	 */
	@Deprecated
	public static String getTraceId() {
		return MDC.get(WebTraceSupport.X_B3_TRACEID);
	}

	/**
	 * 获得当前线程上层调用的Span id。
	 */
	@Deprecated
	public static String getParentSpanId() {
		return MDC.get(WebTraceSupport.X_B3_PARENTSPANID);
	}

	/**
	 * 获得当前线程Span id。
	 */
	@Deprecated
	public static String getSpanId() {
		return MDC.get(WebTraceSupport.X_B3_SPANID);
	}
}
