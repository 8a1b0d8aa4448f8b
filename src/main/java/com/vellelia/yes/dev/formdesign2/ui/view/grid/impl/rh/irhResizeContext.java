/*
 * Holds an index and an action code, set once by the constructor and read back through getters.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

public class irhResizeContext {
	private int index = -1;
	private int action = -1;

	public irhResizeContext(int index, int action) {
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
