/*
 * Forwards a mouse click on an in-place image cell to the value listener's fireClick, using the
 * context's row and column.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class InplaceImageClickHandler implements EventHandler<MouseEvent> {
	private IInplaceValueListener listener;
	private GridCellEditorContext context;
	private InplaceImage image;

	InplaceImageClickHandler(InplaceImage image, IInplaceValueListener listener, GridCellEditorContext context) {
		this.image = image;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final void handle(MouseEvent event) {
		try {
			// Clicks are ignored while the picture holds no image or is disabled, so an empty or
			// disabled cell fires nothing.
			if (this.image.picture.getImage() != null && this.image.picture.isEnable()) {
				this.listener.fireClick(this.context.getRow(), this.context.getColumn());
			}
		} catch (Throwable e) {
			// Errors from fireClick are shown in a dialog anchored to the picture, then printed.
			ExceptionDialog.showException(this.image.picture, e);
			e.printStackTrace();
		}

	}
}
