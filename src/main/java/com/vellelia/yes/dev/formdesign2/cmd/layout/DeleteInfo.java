/*
 * Immutable pair of a removed component and its index in its parent panel, or -1 when removeChilds
 * records no panel position.
 */
package com.vellelia.yes.dev.formdesign2.cmd.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;

class DeleteInfo {
	private int index=-1;
	private BaseDesignComponent2 component=null;
	
	public DeleteInfo(int index,BaseDesignComponent2 component){
		this.index=index;
		this.component=component;
	}
	
	public int getIndex(){
		return index;
	}
	
	public BaseDesignComponent2 getComponent(){
		return component;
	}
}
