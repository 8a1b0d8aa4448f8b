/*
 * Holds a fixed pair of thresholds, a warning level and a hard limit, set once at construction and
 * exposed through getters and toString.
 */
package com.vellelia.yes.mid.server.weight.config.define;

public class WeightItemDefine {

	private long warn;

	private long limit;

	public WeightItemDefine(long warn, long limit) {
		this.warn = warn;
		this.limit = limit;
	}

	public long getWarn() {
		return this.warn;
	}

	public long getLimit() {
		return this.limit;
	}

	@Override
	public String toString() {
		return new StringBuilder("warn:").append(this.warn).append("; limit:").append(this.limit).toString();
	}
}
