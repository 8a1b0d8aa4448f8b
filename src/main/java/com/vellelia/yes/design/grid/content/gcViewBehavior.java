/*
 * Supplies a JavaFX behavior object for a gcCellView, passing the given key bindings straight to
 * BehaviorBase.
 */
package com.vellelia.yes.design.grid.content;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class gcViewBehavior extends BehaviorBase<gcCellView> {

	public gcViewBehavior(gcCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
