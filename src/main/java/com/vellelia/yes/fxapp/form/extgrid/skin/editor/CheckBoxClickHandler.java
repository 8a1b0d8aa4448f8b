/*
 * Handles a mouse click on an in-place grid checkbox. It asks the value listener to select the
 * opposite of the checkbox's current state and passes whether Shift was held; any failure opens an
 * exception dialog on the checkbox.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class CheckBoxClickHandler implements EventHandler<MouseEvent> {
	private IInplaceValueListener listener;
	private GridCellEditorContext context;
	private InplaceCheckBox box;

	CheckBoxClickHandler(InplaceCheckBox _inplaceCheckBox,IInplaceValueListener _listener,GridCellEditorContext _context) {
		box = _inplaceCheckBox;
		listener = _listener;
		context = _context;
	}

	@Override
	public final void handle(MouseEvent _event) {
		try {
			// The new value is the inverse of the state before this click, and the event is
			// consumed only if doSelect returns normally.
			listener.doSelect(context,!box.checkBox.isSelected(),_event.isShiftDown());
			_event.consume();
		}
		catch (Throwable e) {
			ExceptionDialog.showException(box.checkBox, e);
			e.printStackTrace();
		}
	}
}
