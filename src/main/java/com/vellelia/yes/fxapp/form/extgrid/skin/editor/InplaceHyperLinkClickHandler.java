/*
 * Turns an action on an in-place hyperlink into a click on its grid cell, passing the editor
 * context's row and column to the value listener's fireClick. Any throwable is shown in an
 * exception dialog anchored to the hyperlink control and also printed.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InplaceHyperLinkClickHandler implements EventHandler<ActionEvent> {
	private IInplaceValueListener listener;
	private GridCellEditorContext context;
	private InplaceHyperLink link;

	InplaceHyperLinkClickHandler(InplaceHyperLink link, IInplaceValueListener listener, GridCellEditorContext context) {
		this.link = link;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final void handle(ActionEvent event) {
		try {
			this.listener.fireClick(this.context.getRow(), this.context.getColumn());
		} catch (Throwable e) {
			ExceptionDialog.showException(this.link.hyperLink, e);
			e.printStackTrace();
		}

	}
}
