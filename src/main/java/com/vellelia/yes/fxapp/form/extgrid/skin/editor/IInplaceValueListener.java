/*
 * Callback through which in-place editors report a cell's new value, check toggles with shift
 * state, button clicks, and focus loss.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;

public interface IInplaceValueListener {

	public void setValue(GridCellEditorContext context, Object value) throws Throwable;
	
	public void doSelect(GridCellEditorContext context, boolean selected, boolean shiftDown) throws Throwable;
	
	public void fireClick(int rowIndex, int colIndex) throws Throwable;
	
	public void doFocusOut();
}
