package com.vellelia.yigo.common.trace;

import org.slf4j.MDC;

import com.vellelia.yes.common.trace.DataTraceSupport;
import com.vellelia.yes.common.trace.struct.TraceDataRecordConfig;

/**
 * Starts and ends the trace of a unit of work (a request, a scheduled job) on the current thread.
 */
public class TraceSystemManager {

	/** Sets the trace ids of the current thread. */
	public static void initializeTraceContext(String traceId, String spanId, String parentSpanId) {
		MDC.put(TraceRecorder.X_B3_TRACEID, traceId);
		MDC.put(TraceRecorder.X_B3_SPANID, spanId);
		MDC.put(TraceRecorder.X_B3_PARENTSPANID, parentSpanId);
	}

	public static void clearTraceContext() {
		// Removes only these three keys and leaves other MDC entries alone. Call it when the unit
		// of work ends, so a pooled thread does not log stale ids.
		MDC.remove(TraceRecorder.X_B3_TRACEID);
		MDC.remove(TraceRecorder.X_B3_SPANID);
		MDC.remove(TraceRecorder.X_B3_PARENTSPANID);
	}

	/** Starts recording data on the current thread, at most limitSize records before overflow. */
	public static void initializeDataTrace(int limitSize, OverflowStrategy strategy) {
		DataTraceSupport.initDataCache(new TraceDataRecordConfig(limitSize, strategy));
	}

	/** Logs the records of the current thread. */
	public static void printDataRecord() {
		TraceDataRecordConfig config = DataTraceSupport.getRecordConfig();
		// With no record config on this thread, a null listener is passed instead of failing.
		DataTraceSupport.printCacheData(config == null ? null : config.getListener(), DataTraceSupport.getCache(),
				DataTraceSupport.getEnforceMode());
	}

	public static void clearDataTrace() {
		DataTraceSupport.clearDataTrace();
	}
}
