/*
 * Behavior for gcCellView that adds nothing to BehaviorBase. It only passes the label and the key
 * bindings list through.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class gcCellViewBehavior extends BehaviorBase<gcCellView> {

	public gcCellViewBehavior(gcCellView labeled, List<KeyBinding> keyBindings) {
		super(labeled, keyBindings);
	}

}
