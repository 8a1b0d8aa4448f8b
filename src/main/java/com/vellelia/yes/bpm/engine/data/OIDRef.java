package com.vellelia.yes.bpm.engine.data;

/**
 * A document OID shared by all tables of one instance (or one work item load). It starts with the
 * OID the caller knows; when that is unset (not positive) the first row loaded fills it, and every
 * holder of this reference sees the value from then on.
 */
public class OIDRef {
	private long value;

	public OIDRef(long value) {
		this.value = value;
	}

	public OIDRef(Long value) {
		// A null Long becomes -1, which isNull() treats as unset.
		this(value == null ? -1L : value.longValue());
	}

	public Long get() {
		return value;
	}

	public void set(long value) {
		this.value = value;
	}

	/**
	 * Zero also counts as unset, not only -1.
	 */
	public boolean isNull() {
		return value <= 0;
	}
}
