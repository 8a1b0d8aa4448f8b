/*
 * Behavior for rhView that only passes the control and its key bindings to BehaviorBase.
 */
package com.vellelia.yes.fxwd.engrid.rh;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class rhViewBehavior extends BehaviorBase<rhView> {

	public rhViewBehavior(rhView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
