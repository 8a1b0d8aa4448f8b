package com.vellelia.yigo.common.trace;

import org.slf4j.MDC;

/**
 * The trace, span and parent span ids of the current thread, as kept in the logging MDC.
 */
public class TraceRecorder {

	public static final String X_B3_TRACEID = "x-b3-traceid";

	public static final String X_B3_SPANID = "x-b3-spanid";

	public static final String X_B3_PARENTSPANID = "x-b3-parentspanid";

	/**
	 * Each getter gives null when the current thread has no such id in the MDC.
	 */
	public static String getTraceId() {
		return MDC.get(X_B3_TRACEID);
	}

	public static String getSpanId() {
		return MDC.get(X_B3_SPANID);
	}

	public static String getParentSpanId() {
		return MDC.get(X_B3_PARENTSPANID);
	}
}
