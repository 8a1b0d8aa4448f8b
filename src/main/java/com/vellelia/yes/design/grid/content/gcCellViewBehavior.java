/*
 * Supplies the JavaFX behavior object for a gcCellView, passing the given key bindings straight to
 * BehaviorBase with nothing added.
 */
package com.vellelia.yes.design.grid.content;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class gcCellViewBehavior extends BehaviorBase<gcCellView> {

	public gcCellViewBehavior(gcCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
