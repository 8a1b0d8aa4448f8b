/*
 * Forwards a mouse click on an in-place image-list cell to the value listener's fireClick, using
 * the editor context's row and column.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.extgrid.model.GridCellEditorContext;
import com.vellelia.yes.fxapp.ui.dialog.ExceptionDialog;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class InplaceImageListClickHandler implements EventHandler<MouseEvent> {
	private IInplaceValueListener listener;
	private GridCellEditorContext context;
	private InplaceImageList list;

	InplaceImageListClickHandler(InplaceImageList list, IInplaceValueListener listener, GridCellEditorContext context) {
		this.list = list;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public final void handle(MouseEvent event) {
		try {
			// Clicks are ignored while the image list has no image or is disabled, so nothing
			// fires for an empty or disabled cell.
			if (this.list.imageList.getImage() != null && this.list.imageList.isEnable()) {
				this.listener.fireClick(this.context.getRow(), this.context.getColumn());
			}
		} catch (Throwable e) {
			// Errors from fireClick are shown in a dialog anchored to the image list control, then
			// printed.
			ExceptionDialog.showException(this.list.imageList, e);
			e.printStackTrace();
		}

	}
}
