/*
 * Behavior for gcCellView that adds nothing to BehaviorBase; the key binding list it receives is
 * passed through unchanged.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class gcCellViewBehavior extends BehaviorBase<gcCellView> {
	public gcCellViewBehavior(gcCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
