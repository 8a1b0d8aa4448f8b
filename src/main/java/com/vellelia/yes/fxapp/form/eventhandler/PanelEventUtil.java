/*
 * Attaches the shared handlers to a panel. A mouse press gives the panel itself focus, and a key
 * press runs Tab and Enter navigation through the component's focus policy.
 */
package com.vellelia.yes.fxapp.form.eventhandler;

import com.vellelia.yes.fxapp.form.base.BaseComponent;

import javafx.scene.Node;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

public class PanelEventUtil {
	public static void addEventFilter(BaseComponent component, Node panel) {
		addMouseEvent(component, panel);
		addKeyEvent(component, panel);
	}

	private static void addMouseEvent(BaseComponent component, Node panel) {
		// The panel receives focus here, while key navigation works on the component.
		panel.addEventHandler(MouseEvent.MOUSE_PRESSED, new FocusRequestHandler(panel));
	}

	private static void addKeyEvent(BaseComponent component, Node panel) {
		panel.addEventHandler(KeyEvent.KEY_PRESSED, new KeyNavigationHandler(component));
	}
}
