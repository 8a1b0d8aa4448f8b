/*
 * A selection of a run of rows, from top to bottom, in one component. Its object type is 2. Like
 * the column range, markSelect does nothing, so the component's selection flags stay unchanged.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.base;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;

public class SelectionRowRange implements ISelectionObject {
	
	private BaseLayoutComponent component = null;
	
	private int top = -1;
	
	private int bottom = -1;
	
	public SelectionRowRange(BaseLayoutComponent component, int top, int bottom) {
		super();
		this.component = component;
		this.top = top;
		this.bottom = bottom;
	}
	
	@Override
	public int getObjectType() {
		return 2;
	}
	
	@Override
	public void markSelect(boolean selected, boolean isPrimary) {
		
	}
	
	public BaseLayoutComponent getComponent() {
		return this.component;
	}
	
	public int getTop() {
		return top;
	}
	
	public int getBottom() {
		return bottom;
	}

}
