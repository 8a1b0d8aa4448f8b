package com.vellelia.yes.mid.cache;

import com.vellelia.yes.struct.abstractdatatable.IRow;

public abstract class Row extends IRow {
	/**
	 * New rows start in state 1 (new); loaded or written rows are set to 0.
	 */
	public Row() {
		// 新增
		this.rowState = 1;
	}

	/**
	 * Puts the row back to new, e.g. when the insert that wrote it failed.
	 */
	public final void setNew() {
		this.rowState = 1;
	}

	public final void setNormalAfterLoad() {
		this.rowState = 0;
	}

	/**
	 * Only an unchanged row becomes modified; a new or deleted row keeps its state.
	 */
	protected final void setModified() {
		if (this.rowState == 0) {
			this.rowState = 2;
		}
	}

	public abstract RowKey getKey();

	public final void setDeleted() {
		this.rowState = 3;
	}

}
