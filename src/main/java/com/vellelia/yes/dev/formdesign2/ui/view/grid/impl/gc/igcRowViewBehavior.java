/*
 * Behavior for a row view that adds nothing to the base class. Any key bindings come from the
 * constructor argument.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.gc;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class igcRowViewBehavior extends BehaviorBase<igcRowView> {
	public igcRowViewBehavior(igcRowView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
