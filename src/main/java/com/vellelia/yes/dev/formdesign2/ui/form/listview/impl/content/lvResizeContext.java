/*
 * Holds an index and an action as two ints, fixed by the constructor and read through getters.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

public class lvResizeContext {
	/**
	 * The constructor always overwrites these -1 defaults, so callers never see them.
	 */
	private int index = -1;
	private int action = -1;
	
	public lvResizeContext(int index, int action) {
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
