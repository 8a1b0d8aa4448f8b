/*
 * A selection of one column of a component, held as its index and an opaque column object. Its
 * object type is 3. markSelect changes nothing, so selecting a column leaves the component's flags
 * as they are.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.base;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ISelectionObject;

public class SelectionColumnRange implements ISelectionObject {
	
	private BaseLayoutComponent component = null;
	
	private int columnIndex = -1;
	
	private Object column = null;

	public SelectionColumnRange(BaseLayoutComponent component, int columnIndex, Object column) {
		this.component = component;
		this.columnIndex = columnIndex;
		this.column = column;
	}
	
	@Override
	public int getObjectType() {
		return 3;
	}

	@Override
	public void markSelect(boolean selected, boolean focused) {
		
	}
	
	public BaseLayoutComponent getComponent() {
		return this.component;
	}
	
	public Object getColumn() {
		return this.column;
	}
	
	public int getColumnIndex() {
		return this.columnIndex;
	}
}
