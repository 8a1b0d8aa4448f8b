package com.vellelia.yes.fxapp.shortcuts;

import com.vellelia.yes.fxapp.Form;

import java.util.Map;
import java.util.WeakHashMap;

import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

/**
 * Keyboard shortcuts of tool bar operations: a button is recorded with the key combination of its
 * operation (e.g. "Ctrl+S"), and a key press on a form fires the enabled, visible recorded button
 * of that form whose combination matches.
 */
public class ShortcutsHandler {
	/**
	 * Weak keys: a button no longer referenced elsewhere drops out of the map without being
	 * removed.
	 */
	private static final Map<ButtonBase, KeyCombination> RECORDS = new WeakHashMap<ButtonBase, KeyCombination>();

	public static void initRecorder(String shortCuts, ButtonBase button) {
		if (shortCuts == null || shortCuts.trim().isEmpty()) {
			return;
		}
		synchronized (RECORDS) {
			// KeyCombination.valueOf throws on text it cannot parse. A second record for the same
			// button replaces the first.
			RECORDS.put(button, KeyCombination.valueOf(shortCuts.trim()));
		}
	}

	public static void processShortcuts(Form form, KeyEvent event) {
		synchronized (RECORDS) {
			// Only the first match fires, in the map's iteration order, which is not fixed. The
			// event is consumed so it goes no further.
			for (Map.Entry<ButtonBase, KeyCombination> entry : RECORDS.entrySet()) {
				ButtonBase button = entry.getKey();
				if (entry.getValue().match(event) && !button.isDisabled() && button.isVisible() && isIn(form, button)) {
					event.consume();
					button.fire();
					return;
				}
			}
		}
	}

	/**
	 * True when form is node itself or one of its ancestors, so buttons of other forms with the
	 * same combination are skipped.
	 */
	private static boolean isIn(Form form, Node node) {
		for (Node n = node; n != null; n = n.getParent()) {
			if (n == form) {
				return true;
			}
		}
		return false;
	}
}
