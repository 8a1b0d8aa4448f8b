package com.vellelia.yes.mid.connection.dbmanager;

import java.util.List;

/**
 * Arguments over a list of values and, when given, a parallel list of their data types.
 */
public class ListQueryArguments implements QueryArguments {

	private List<Integer> types = null;

	private List<?> arguments = null;

	public ListQueryArguments(List<Integer> types, List<?> arguments) {
		this.types = types;
		this.arguments = arguments;
	}

	@Override
	public int size() {
		// A null list counts as empty.
		return this.arguments == null ? 0 : this.arguments.size();
	}

	@Override
	public Object get(int index) {
		return this.arguments.get(index);
	}

	@Override
	public int getType(int index) {
		// -1 when no types were given; otherwise types must hold an entry at every argument index.
		return this.types == null ? -1 : this.types.get(index);
	}

	@Override
	public boolean supportType() {
		return this.types != null;
	}

	@Override
	public String toString() {
		return String.valueOf(this.arguments);
	}
}
