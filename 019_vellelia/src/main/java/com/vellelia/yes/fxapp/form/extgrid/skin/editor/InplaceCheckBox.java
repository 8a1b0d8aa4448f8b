/*
 * Edits a boolean grid cell with a check box whose mouse presses are intercepted and routed to the
 * listener. The shown state comes from setValue, which converts the unit value to a boolean, and
 * getValue reports the current selection. prepare may be called again for another cell, since it
 * swaps out the previous press filter.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.cx.CxCheckBox;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.view.model.unit.IUnitData;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class InplaceCheckBox implements IInplaceEditor {
	private GridCellEditorContext context = null;
	CxCheckBox checkBox = new CxCheckBox();
	private EventHandler<MouseEvent> pressFilter = null;

	@Override
	public GridCellEditorContext getContext() {
		return this.context;
	}

	@Override
	public void prepare(final GridCellEditorContext context, final IInplaceValueListener listener) {
		this.context = context;
		
		// Removing the earlier filter keeps a single filter, bound to the current context and
		// listener.
		if (pressFilter != null) {
			checkBox.removeEventFilter(MouseEvent.MOUSE_PRESSED, pressFilter);
		}
		pressFilter = new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				try {
					// The listener gets the state the box would switch to plus the shift flag;
					// consuming the press stops it reaching the check box, so it does not toggle
					// itself. If the listener throws, the press is not consumed and the error is
					// shown in a dialog.
					listener.doSelect(context, !checkBox.isSelected(), event.isShiftDown());
					event.consume();
				} catch (Throwable e) {
					ExceptionDialog.showException(checkBox, e);
					e.printStackTrace();
				}
			}

		};
		checkBox.addEventFilter(MouseEvent.MOUSE_PRESSED, pressFilter);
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
	public void setValue(IUnitData unitData) {
		if(unitData == null) {
			return;
		}
		
		checkBox.setSelected(TypeConvertor.toBoolean(unitData.getValue()));
		
	}
	
	@Override
	public void update(boolean tabIn, int editColumn) {
		checkBox.setDisable(!tabIn);
		context.setRow(editColumn);
	}

	@Override
	public String getText() {
		return checkBox.getText();
	}
}
