package com.vellelia.yigo.common.trace;

import java.util.Queue;

import com.vellelia.yes.common.trace.DataTraceSupport;
import com.vellelia.yes.common.trace.struct.TraceDataRecord;

/**
 * What happens to a thread's traced records when their number reaches the limit.
 */
public enum OverflowStrategy {

	/** The records so far are logged, then dropped, so recording goes on from an empty queue. */
	LOG_AND_DROP;

	public void doProcess(Queue<TraceDataRecord> records) {
		// Logged before clearing, so no record is dropped without being printed.
		DataTraceSupport.printCacheData(DataTraceSupport.getRecordConfig().getListener(), records,
				DataTraceSupport.getEnforceMode());
		// The caller's own queue is emptied, so recording goes on into it.
		records.clear();
	}
}
