/*
 * Carries an index and an action, both set once by the constructor.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.ch;

public class ichResizeContext {

	/**
	 * The constructor always replaces these -1 defaults.
	 */
	private int index = -1;
	private int action = -1;

	public ichResizeContext(int index, int action) {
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
