/*
 * Holds query arguments as an array with no types. getType always answers -1 and supportType
 * false, so every value is bound without a declared type.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import java.util.List;

/**
 * Untyped arguments over an array (or a list) of values, bound with setObject.
 */
public class NormalQueryArguments implements QueryArguments {

	private Object[] arguments = null;

	public NormalQueryArguments(Object... arguments) {
		this.arguments = arguments;
	}

	public NormalQueryArguments(List<?> arguments) {
		// A null list leaves arguments null, which size reports as 0.
		this.arguments = arguments == null ? null : arguments.toArray();
	}

	@Override
	public int size() {
		return this.arguments == null ? 0 : this.arguments.length;
	}

	@Override
	public Object get(int index) {
		return this.arguments[index];
	}

	@Override
	public int getType(int index) {
		return -1;
	}

	@Override
	public boolean supportType() {
		return false;
	}

	@Override
	public String toString() {
		return java.util.Arrays.toString(this.arguments);
	}
}
