/*
 * Starts a drag-and-drop when a drag is detected on a design control's mask. It puts the
 * component's key on the dragboard as a string and records the component as the drag source before
 * the event is consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;

import javafx.event.EventHandler;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

final class DragStartHandler implements EventHandler<MouseEvent>
{
	private impl_DesignControl2 control = null;
	
	DragStartHandler(impl_DesignControl2 control)
	{
		this.control = control;
	}
	@Override
	public final void handle(MouseEvent me)
	{
		BaseDesignComponent2 parent = control.component.getParent();
		if(parent!=null)
		{
			// The parent's mouse state is reset before the drag begins; a component with no parent
			// skips this step.
			parent.resetMouseState();
		}
		Dragboard dragboard = control.mask.startDragAndDrop(TransferMode.ANY);
		ClipboardContent content = new ClipboardContent();
		content.putString(control.component.getKey());
		DragDropSource.setSource(control.component);
		dragboard.setContent(content);
		me.consume(); //消化以后便不再传递
	}

}
