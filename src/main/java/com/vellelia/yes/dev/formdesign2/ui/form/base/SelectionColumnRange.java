/*
 * Records one selected column of a component, both by index and as an untyped column object;
 * getObjectType returns 3.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.base;

public class SelectionColumnRange implements ISelectionObject {

	private BaseDesignComponent2 component = null;
	private int columnIndex = -1;
	private Object column = null;
	
	public SelectionColumnRange(BaseDesignComponent2 component, int columnIndex, Object column) {
		this.component = component;
		this.columnIndex = columnIndex;
		this.column = column;
	}
	
	
	@Override
	public int getObjectType() {
		return 3;
	}


	/**
	 * Left empty, so marking a column range changes nothing, unlike SelectionCellRange, which
	 * forwards to its component.
	 */
	@Override
	public void markSelect(boolean doSelect, boolean lastUI) {
		
	}
	
	public BaseDesignComponent2 getComponent() {
		return component;
	}
	
	public Object getColumn() {
		return column;
	}
	
	public int getColumnIndex() {
		return this.columnIndex;
	}	
}
