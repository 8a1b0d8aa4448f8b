/*
 * Records a selected run of rows, from top to bottom, in a component; getObjectType returns 2 and
 * markSelect does nothing.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

public class SelectionRowRange implements ISelectionObject  {

	private BaseDesignComponent2 component = null;
	private int top = -1;
	private int bottom = -1;
	
	/**
	 * Both bounds are stored as given; nothing checks that top is not past bottom.
	 */
	public SelectionRowRange(BaseDesignComponent2 component, int top, int bottom) {
		this.component = component;
		this.top = top;
		this.bottom = bottom;
	}
	
	@Override
	public int getObjectType() {
		return 2;
	}

	@Override
	public void markSelect(boolean doSelect, boolean lastUI) {
		
	}
	
	public BaseDesignComponent2 getComponent() {
		return this.component;
	}
	
	public int getTop() {
		return top;
	}
	
	public int getBottom() {
		return bottom;
	}
}
