/*
 * Mouse handler for the in-place text button. Each mouse event it receives reports a click at the
 * edited cell's row and column to the value listener. A failure opens an exception dialog on the
 * text button and prints the trace.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class TextButtonClickHandler implements EventHandler<MouseEvent> {
    private GridCellEditorContext context;
	private IInplaceValueListener listener;
	private InplaceTextButton button;

	TextButtonClickHandler(InplaceTextButton _button,IInplaceValueListener _listener,GridCellEditorContext _context) {
		button = _button;
		listener = _listener;
		context = _context;
	}

	@Override
	public final void handle(MouseEvent event) {
		try {
			listener.fireClick(context.getRow(),context.getColumn());
		}
		catch (Throwable e) {
			ExceptionDialog.showException(button.textButton, e);
			e.printStackTrace();
		}
	}
}
