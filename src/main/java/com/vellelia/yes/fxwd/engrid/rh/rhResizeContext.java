/*
 * Immutable pair handed from the normal state to the resize state: the row under the press and the
 * edge action found there.
 */
package com.vellelia.yes.fxwd.engrid.rh;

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
