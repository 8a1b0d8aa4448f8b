/*
 * Holds a CxProgressBar for display in a grid cell. Apart from keeping the context from prepare
 * and passing focus requests on, every method is empty or returns null. The value listener is
 * ignored, and setValue never changes the bar.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxProgressBar;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.layout.Region;

public class InplaceProgressBar implements IInplaceEditor{
	private GridCellEditorContext context = null;
	private CxProgressBar progressBar = new CxProgressBar(); 

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
	}

	@Override
	public Region toRegion() {
		return this.progressBar;
	}

	@Override
	public void requestFocus() {
		this.progressBar.requestFocus();
	}

	@Override
	public Object getValue() {
		// Returns null whatever the bar shows.
		return null;
	}

	@Override
	public void commitValue() {
	}

	@Override
	public void setValue(IUnitData data) {
	}
	
	@Override
	public String getText() {
		return null;
	}

	@Override
	public void setText(String text) {
	}

	@Override
	public void update(boolean editable, int row) {
		
	}
}
