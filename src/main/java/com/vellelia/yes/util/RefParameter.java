/*
 * A mutable holder that lets a method hand a value back through a parameter, read or set through
 * the public field or the accessors.
 */
package com.vellelia.yes.util;

import java.io.Serializable;

public class RefParameter<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public T refValue;

	public T getValue() {
		return this.refValue;
	}

	public void setValue(T value) {
		this.refValue = value;
	}

	public RefParameter() {
	}

	public RefParameter(T value) {
		this.refValue = value;
	}

	/**
	 * Empty means no value, or a value whose text form has length zero, such as an empty string.
	 */
	public boolean isEmpty() {
		return this.getValue() == null || toString().length() == 0;
	}

	@Override
	public String toString() {
		if (this.refValue == null) {
			return null;
		}
		return this.refValue.toString();
	}
}
