/*
 * Mouse handler that fires a "keep" event on the window, carrying the host's current VE, for every
 * mouse press it receives. SimpleWorkspace installs it as an event filter.
 */
package com.vellelia.yes.fxapp.body.simple;

import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.view.model.component.container.IWindow;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

final class KeepEventHandler implements EventHandler<MouseEvent> {

	private IWindow window;

	private IVEHost host;

	private SimpleWorkspace workspace;

	KeepEventHandler(SimpleWorkspace workspace, IWindow window, IVEHost host) {
		this.workspace = workspace;
		this.window = window;
		this.host = host;
	}

	@Override
	public final void handle(MouseEvent event) {
		this.window.fireEvent("keep", this.host.getVE());
	}

}
