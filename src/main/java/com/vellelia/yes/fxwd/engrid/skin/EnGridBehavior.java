/*
 * Behavior for the EnGrid control that only passes the control and key bindings to BehaviorBase;
 * the skin gives it null bindings.
 */
package com.vellelia.yes.fxwd.engrid.skin;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class EnGridBehavior extends BehaviorBase<EnGrid> {

	public EnGridBehavior(EnGrid control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
