package com.vellelia.yes.struct.abstractdatatable;

/**
 * A row that carries a state: 0 normal, 1 new, 2 modified, 3 deleted.
 */
public abstract class IRow {

	/**
	 * Starts at 0, so a row is normal until a subclass sets another state.
	 */
	protected int rowState = 0;

	public int getState() {
		return rowState;
	}

	public boolean isNew() {
		return rowState == 1;
	}

	public boolean isModified() {
		return rowState == 2;
	}

	public boolean isDeleted() {
		return rowState == 3;
	}
}
