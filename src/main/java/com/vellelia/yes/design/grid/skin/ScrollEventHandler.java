/*
 * Passes each ScrollEvent it handles straight to the skin's processScroll.
 */
package com.vellelia.yes.design.grid.skin;

import javafx.event.EventHandler;
import javafx.scene.input.ScrollEvent;

final class ScrollEventHandler implements EventHandler<ScrollEvent>{
	private DesignGridBodySkin skin;
	
	ScrollEventHandler(DesignGridBodySkin skin){
		this.skin = skin;
	}
	
	@Override
	public final void handle(final ScrollEvent event) {
		final ScrollEvent event2 = event;
		// This handler adds no logic of its own.
		this.skin.processScroll(event2);
	}

}
