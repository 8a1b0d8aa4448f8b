/*
 * Records one traceData call, set only through the constructor: the message, the payload, the
 * level, and the span and parent span ids read from the MDC at that moment. printCacheData later
 * uses these values to show where each record was made.
 */
package com.vellelia.yigo.common.trace.internal;

/**
 * 数据记录包装器
 */
public class TraceDataRecord {

	/**
	 * 说明
	 */
	private String msg;

	/**
	 * 数据
	 */
	private Object data;

	/**
	 * 级别
	 */
	private RecordLevel recordLevel;

	/**
	 * 其生成的链路id
	 */
	private String spanId;
	private String parentSpanId;

	/**
	 * 获取说明
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * 获取数据
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 获取记录级别
	 */
	public RecordLevel getRecordLevel() {
		return recordLevel;
	}

	public String getSpanId() {
		return spanId;
	}

	public String getParentSpanId() {
		return parentSpanId;
	}

	public TraceDataRecord(String msg, Object data, RecordLevel recordLevel, String spanId, String parentSpanId) {
		this.msg = msg;
		this.data = data;
		this.recordLevel = recordLevel;
		this.spanId = spanId;
		this.parentSpanId = parentSpanId;
	}
}
