/*
 * Action handler for an in-place grid button. On activation it reports a click at the edited
 * cell's row and column to the value listener. On failure it shows an exception dialog on the
 * button, then prints the trace.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InplaceButtonClickHandler implements EventHandler<ActionEvent> {
    private GridCellEditorContext context;
	private IInplaceValueListener listener;
	private InplaceButton button;
	
	InplaceButtonClickHandler(InplaceButton _button,IInplaceValueListener _listener,GridCellEditorContext _context) {
		button = _button;
		listener = _listener;
		context = _context;
	}

	@Override
	public final void handle(javafx.event.ActionEvent actionEvent) {
		try {
			listener.fireClick(context.getRow(),context.getColumn());
		} catch (Throwable e) {
			ExceptionDialog.showException(button.button, e);
			e.printStackTrace();
		}
	}
}
