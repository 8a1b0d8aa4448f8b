/*
 * Passes the row view and its key binding list unchanged to the JavaFX BehaviorBase; the row view
 * skin passes null.
 */
package com.vellelia.yes.design.grid.rowheader;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

/**
 * Behavior of a row header view.
 */
public class rhViewBehavior extends BehaviorBase<rhView> {

	public rhViewBehavior(final rhView control, final List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
