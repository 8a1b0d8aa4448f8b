/*
 * Each record holds one traced item: the constructor takes the message, the data, its RecordLevel
 * and the trace, span and parent span ids. All six fields are final, and the getters only read
 * them back. The data object is kept by reference as given.
 */
package com.vellelia.yes.common.trace.struct;

import com.vellelia.yigo.common.trace.internal.RecordLevel;

/**
 * One traced piece of data with the trace ids that were current when it was recorded.
 */
public class TraceDataRecord {

	private final String msg;

	private final Object data;

	private final RecordLevel recordLevel;

	private final String traceId;

	private final String spanId;

	private final String parentSpanId;

	public TraceDataRecord(String msg, Object data, RecordLevel recordLevel, String traceId, String spanId,
			String parentSpanId) {
		this.msg = msg;
		this.data = data;
		this.recordLevel = recordLevel;
		this.traceId = traceId;
		this.spanId = spanId;
		this.parentSpanId = parentSpanId;
	}

	public String getMsg() {
		return msg;
	}

	public Object getData() {
		return data;
	}

	public RecordLevel getRecordLevel() {
		return recordLevel;
	}

	public String getTraceId() {
		return traceId;
	}

	public String getSpanId() {
		return spanId;
	}

	public String getParentSpanId() {
		return parentSpanId;
	}
}
