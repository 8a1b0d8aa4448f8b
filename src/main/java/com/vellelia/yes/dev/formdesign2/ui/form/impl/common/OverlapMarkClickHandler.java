/*
 * Forwards a mouse event on an overlap mark to the mark's listener, with the event's local x and y
 * and the payload given at construction, and then consumes the event.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class OverlapMarkClickHandler implements EventHandler<MouseEvent> {
	private Object payload;
	private impl_OverlapMark mark = null;
	
	OverlapMarkClickHandler(impl_OverlapMark aMark,Object payload){
		this.mark = aMark;
		this.payload = payload;
	}

	@Override
	public final void handle(MouseEvent me) {
		double x = me.getX();
        double y = me.getY();
        mark.listener.fireMarkClicked(mark, x, y, payload);
        me.consume();
	}
}
