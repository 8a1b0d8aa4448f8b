/*
 * Forwards every drag-dropped event on the navigation bar to its dragDrop method without reading
 * the event. The bar then acts on the drop target it already remembers.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.impl;

import javafx.event.EventHandler;
import javafx.scene.input.DragEvent;

final class NavigationDropHandler implements EventHandler<DragEvent> {
	private impl_NavigationBar2 navigationBar = null;
	
	NavigationDropHandler(impl_NavigationBar2 navigationBar){
		this.navigationBar = navigationBar;
	}

	@Override
	public final void handle(DragEvent event){
		this.navigationBar.dragDrop();
	}
}
