/*
 * Carries the hit row index and resize action from the normal state's press to the resize state;
 * it has no setters, so both values are fixed at construction.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row.state;

public class RowResizeContext {

	private int index = -1;

	private int action = -1;

	public RowResizeContext(int index, int action) {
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
