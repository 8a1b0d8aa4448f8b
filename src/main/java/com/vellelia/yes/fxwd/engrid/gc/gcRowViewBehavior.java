/*
 * Behavior for gcRowView that passes the control and key bindings straight to BehaviorBase.
 */
package com.vellelia.yes.fxwd.engrid.gc;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class gcRowViewBehavior extends BehaviorBase<gcRowView>{

	public gcRowViewBehavior(gcRowView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
