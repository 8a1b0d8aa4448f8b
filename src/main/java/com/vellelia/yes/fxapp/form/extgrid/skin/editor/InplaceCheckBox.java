/*
 * Edits a boolean cell with a check box: setValue converts the cell value to a boolean selection,
 * getValue returns the current selection, and prepare installs a mouse-pressed filter built from
 * this editor, the listener and the context.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxCheckBox;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class InplaceCheckBox implements IInplaceEditor{

	private GridCellEditorContext context = null;

	CxCheckBox checkBox = new CxCheckBox();

	@Override
	public GridCellEditorContext getContext() {
		return context;
	}

	@Override
	public void prepare(GridCellEditorContext context, IInplaceValueListener listener) {
		this.context = context;
		// A filter runs in the capture phase, before the check box's own press handling.
		checkBox.addEventFilter(MouseEvent.MOUSE_PRESSED, new CheckBoxClickHandler(this, listener, context));
	}

	@Override
	public Region toRegion() {
		return checkBox;
	}

	@Override
	public void requestFocus() {
		checkBox.requestFocus();
	}

	@Override
	public Object getValue() {
		return checkBox.isSelected();
	}

	@Override
	public void commitValue() {
		
	}

	@Override
	public void setValue(IUnitData value) {
		if(value == null)
			return;
		
		checkBox.setSelected(TypeConvertor.toBoolean(value.getValue()));
	}

	@Override
	public void update(boolean enable, int row) {
		checkBox.setDisable(!enable);
		// Updates the row on the shared context, the same object the press filter was given.
		context.setRow(row);
	}

	@Override
	public void setText(String value) {
		
	}

	@Override
	public String getText() {
		return checkBox.getText();
	}

}
