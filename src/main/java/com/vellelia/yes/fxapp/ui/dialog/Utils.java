package com.vellelia.yes.fxapp.ui.dialog;

import java.util.Iterator;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Window;

/**
 * Finds the window a dialog belongs to from the owner its caller has at hand.
 */
public class Utils {

	/**
	 * A window is its own; a node gives the window of its scene (null while it is in no scene);
	 * no owner gives the focused window, if any.
	 */
	public static Window getWindow(Object owner) throws IllegalArgumentException {
		// With no owner, the first focused window in Window.getWindows() order is taken; the
		// result is null when no window has focus.
		if (owner == null) {
			Iterator<Window> it = Window.getWindows().iterator();
			while (it.hasNext()) {
				Window window = it.next();
				if (window.isFocused()) {
					return window;
				}
			}
			return null;
		} else if (owner instanceof Window) {
			return (Window) owner;
		} else if (owner instanceof Node) {
			Scene scene = ((Node) owner).getScene();
			return scene == null ? null : scene.getWindow();
		} else if (owner instanceof Scene) {
			return ((Scene) owner).getWindow();
		}
		// Any other kind of owner is rejected, so it never silently yields a null window.
		throw new IllegalArgumentException("Unknown owner: " + owner.getClass());
	}
}
