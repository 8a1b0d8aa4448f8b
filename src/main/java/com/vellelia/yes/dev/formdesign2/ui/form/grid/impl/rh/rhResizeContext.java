/*
 * Holds an index and an action code, set once by the constructor and then only read through
 * getters.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.rh;

public class rhResizeContext {

	private int index = -1;

	private int action = -1;

	public rhResizeContext(int index, int action) {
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
