/*
 * Abstract base for report data rows: subclasses supply type code, index, emptiness and child
 * lookup, while this class stores a nesting level and parent link.
 */
package com.vellelia.yigo.report.struct;

public abstract class IDataRow {

	/**
	 * Row type codes returned by getType.
	 */
	public static final int DETAIL = 0;
	public static final int EXPAND = 1;
	public static final int GROUP = 2;

	/**
	 * Level defaults to 0 until setLevel is called.
	 */
	private int level = 0;

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public abstract int getType();

	public abstract int getIndex();

	public abstract boolean isEmpty();

	/**
	 * Stays null until setParent is called, so getParent returns null for an unlinked row.
	 */
	private IDataRow parent = null;

	public void setParent(IDataRow parent) {
		this.parent = parent;
	}

	public IDataRow getParent() {
		return parent;
	}

	public abstract IDataRow getRow(int i);
}
