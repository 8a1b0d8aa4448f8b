package com.vellelia.yes.fxwd.engrid;

/**
 * A value passed by reference: the callee sets it, the caller reads it after the call.
 */
public class RefObject<T> {
	/**
	 * It may hold null; nothing in this class checks for it.
	 */
	private T value;

	public RefObject(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
