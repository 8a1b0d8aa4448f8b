/*
 * Carries the leaf index under the pointer and its action code from the normal state's press into
 * the resize state's press.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

public class chResizeContext {
	private int index = -1;
	private int action = -1;
	
	public chResizeContext(int index, int action){
		this.index = index;
		this.action = action;
	}
	
	public int getIndex(){
		return this.index;
	}
	public int getAction(){
		return this.action;
	}
}
