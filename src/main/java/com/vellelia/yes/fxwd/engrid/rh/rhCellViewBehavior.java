/*
 * Behavior for rhCellView that adds nothing to BehaviorBase; it only passes on the control and key
 * bindings.
 */
package com.vellelia.yes.fxwd.engrid.rh;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class rhCellViewBehavior extends BehaviorBase<rhCellView> {
	public rhCellViewBehavior(rhCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
