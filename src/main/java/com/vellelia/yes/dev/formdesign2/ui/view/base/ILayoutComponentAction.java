/*
 * Callback for acting on a whole layout component, or on one cell, column or row of it, with extra
 * data.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.base;

public interface ILayoutComponentAction {
	
	void doAction(BaseLayoutComponent c);
	
	void doCellAction(BaseLayoutComponent c, int rowIndex, int columnIndex, Object data);

	void doColumnAction(BaseLayoutComponent c, int columnIndex, Object data);
	
	void doRowAction(BaseLayoutComponent c, int rowIndex, Object data);
}
