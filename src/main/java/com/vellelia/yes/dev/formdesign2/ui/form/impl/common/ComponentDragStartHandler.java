/*
 * Starts drag-and-drop from the move grabber for any component whose type is not 40000. It first
 * resets mouse state on the component and its parent. It then puts one key into the dragboard and
 * records the matching component in DragDropSource. For type 40000 nothing happens and the event
 * is not consumed.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.dragdrop.DragDropSource;

import javafx.event.EventHandler;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

final class ComponentDragStartHandler implements EventHandler<MouseEvent> {
	private impl_MoveGrabber grabber = null;
	private BaseDesignComponent2 component = null;
	
	ComponentDragStartHandler(impl_MoveGrabber aGrabber,BaseDesignComponent2 aComponent){
		grabber = aGrabber;
		component = aComponent;
	}

	@Override
	public final void handle(MouseEvent me) {
		if (this.component.getComponentType() != 40000) {
			// The parent may be null, and every later use checks for that.
			BaseDesignComponent2 theWhole = this.component.getParent();
			this.component.resetMouseState();
			if (null != theWhole) {
				theWhole.resetMouseState();
			}
			// TransferMode.ANY offers copy, move and link, so the drop target picks the mode.
			Dragboard db = this.grabber.startDragAndDrop(TransferMode.ANY);
			ClipboardContent content = new ClipboardContent();
			//父组件类型为268时整体拖动父组件,否则只拖动当前组件
			if (null != theWhole && theWhole.getComponentType() == 268) {
				content.putString(theWhole.getKey());
				DragDropSource.setSource(theWhole);
			}else {
				content.putString(this.component.getKey());
				DragDropSource.setSource(this.component);
			}
			// The dragboard key and the DragDropSource component always come from the same branch,
			// so they stay in step.
			db.setContent(content);
	        me.consume();
		}
	}
}
