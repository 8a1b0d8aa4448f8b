package com.vellelia.yes.mid.mysqls.route.base;

/**
 * A grouping field key with one of its values.
 */
public class KeyValue {
	private final String key;
	private final Object value;

	/**
	 * Objects are built only through of, and key and value are fixed once set.
	 */
	private KeyValue(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public static KeyValue of(String key, Object value) {
		return new KeyValue(key, value);
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
