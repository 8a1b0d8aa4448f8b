/*
 * Holds a column index and an action value, both fixed when it is constructed.
 */
package com.vellelia.yes.design.template.base.grid.columnheader;

public class chResizeContext {
	private int index = -1;
	private int action = -1;
	
	public chResizeContext(int idx,int action){
		this.index = idx;
		this.action = action;
	}

	public int getIndex() {
		return index;
	}

	public int getAction() {
		return action;
	}
	
}
