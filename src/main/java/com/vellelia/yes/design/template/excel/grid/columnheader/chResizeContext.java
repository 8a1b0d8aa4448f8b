/*
 * Carries the pressed header cell index and its edge action (1 left, 2 right) from the normal
 * state into the resize state.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

public class chResizeContext {
	private int index = -1;
	private int action = -1;

	public chResizeContext(int index, int action) {
		super();
		this.index = index;
		this.action = action;
	}

	public int getIndex() {
		return this.index;
	}

	public int getAction() {
		return this.action;
	}
}
