package com.vellelia.yes.common.trace.struct;

/**
 * How much of the traced data a request prints: NORMAL prints only records marked always, 10 adds
 * summaries, 20 and more the full data.
 */
public class EnforceLevel {

	public static final EnforceLevel NORMAL = new EnforceLevel(0);

	public static final EnforceLevel ABSTRACT = new EnforceLevel(10);

	public static final EnforceLevel DATA = new EnforceLevel(20);

	private final int value;

	/**
	 * Any int is accepted. Values between the constants belong to the band below, so 15 prints
	 * "ABSTRACT(15)".
	 */
	public EnforceLevel(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static EnforceLevel fromValue(int value) {
		// Makes a new instance every time, so compare levels with equals, not ==.
		return new EnforceLevel(value);
	}

	@Override
	public boolean equals(Object obj) {
		// Equal by value alone, so fromValue(10) equals ABSTRACT.
		return obj instanceof EnforceLevel && ((EnforceLevel) obj).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return value >= 20 ? "DATA(" + value + ")" : value >= 10 ? "ABSTRACT(" + value + ")" : "NORMAL(" + value + ")";
	}
}
