/*
 * Carries the pressed row and its edge action from the normal state to the resize state's
 * mousePressed.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

public class rhResizeContext {
	
	public rhResizeContext( int index, int action) {
		this.index = index;
		this.action = action;
	}

	private int index = -1;
	private int action = -1;
	
	public int getIndex() {
		return this.index;
	}
	
	public int getAction() {
		return this.action;
	}

}
