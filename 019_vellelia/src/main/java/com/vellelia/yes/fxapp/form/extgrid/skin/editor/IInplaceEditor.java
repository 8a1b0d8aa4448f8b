/*
 * Contract for a control that edits one grid cell in place: prepare binds it to a cell and value
 * listener, toRegion supplies the node, and value methods move data.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.layout.Region;

public interface IInplaceEditor {
	
	public GridCellEditorContext getContext();
	
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener);

	public Region toRegion();
	
	public void requestFocus();
	
	public Object getValue();
	
	public void commitValue() throws Throwable;
	
	public String getText();
	
	public void setValue(IUnitData unitData);
	
	public void update(boolean tabIn, int editColumn);
}
