package com.vellelia.yes.common.struct;

/**
 * A holder through which a method hands a value back to its caller.
 */
public class RefObject<T> {

	private T value;

	public RefObject() {
		// An empty holder holds null.
		this(null);
	}

	public RefObject(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// An empty holder prints "null".
		return String.valueOf(value);
	}
}
