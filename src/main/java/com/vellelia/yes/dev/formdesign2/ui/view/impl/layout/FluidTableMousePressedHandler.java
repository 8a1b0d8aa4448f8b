/*
 * Handles mouse presses on a fluid table layout by taking keyboard focus first, then routing the
 * press to the layout's current state.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class FluidTableMousePressedHandler implements EventHandler<MouseEvent> {
	
	private impl_FluidTableLayout layout;
	
	FluidTableMousePressedHandler(impl_FluidTableLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void handle(MouseEvent mouseEvent) {
		this.layout.requestFocus();//获取焦点
		
		// The press is dispatched whether or not the focus request succeeded.
		this.layout.currentState.mousePressed(mouseEvent, null);
		
        mouseEvent.consume();
	}
	
}
