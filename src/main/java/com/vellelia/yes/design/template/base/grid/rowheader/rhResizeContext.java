/*
 * Holds a row index and an action code, both fixed at construction.
 */
package com.vellelia.yes.design.template.base.grid.rowheader;

public class rhResizeContext {

	private int index = -1;

	private int action = -1;

	public rhResizeContext(int index, int action) {
		this.index = index;
		this.action = action;
	}

	public int getIndex() {
		return index;
	}

	public int getAction() {
		return action;
	}
}
