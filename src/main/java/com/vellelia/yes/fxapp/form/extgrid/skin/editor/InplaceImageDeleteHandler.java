/*
 * On the delete action, removes the stored image through the picture handler, then clears the cell
 * value through the value listener.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.editor;

import com.vellelia.yes.fxapp.form.control.IPictureHandler;
import com.vellelia.yigo.common.util.TypeConvertor;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

final class InplaceImageDeleteHandler implements EventHandler<ActionEvent> {
	private IPictureHandler handler;
	private InplaceImage image;

	InplaceImageDeleteHandler(InplaceImage image, IPictureHandler handler) {
		this.image = image;
		this.handler = handler;
	}

	@Override
	public final void handle(ActionEvent event) {
		try {
			String path;
			// An empty path string means there is nothing to delete, so neither the delete nor the
			// reset runs.
			if (!(path = TypeConvertor.toString(this.image.data.getValue())).isEmpty()) {
				// If delete throws, the catch skips the reset below and the cell keeps its old
				// path.
				this.handler.delete(path);
				this.image.listener.setValue(this.image.context, (Object) null);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}
}
