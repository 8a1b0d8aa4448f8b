/*
 * Supplies the JavaFX behavior object for a gcRowView, passing the given key bindings straight to
 * BehaviorBase unchanged.
 */
package com.vellelia.yes.design.grid.content;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class gcRowViewBehavior extends BehaviorBase<gcRowView> {

	public gcRowViewBehavior(gcRowView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
