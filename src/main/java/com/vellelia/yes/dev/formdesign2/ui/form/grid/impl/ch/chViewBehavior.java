/*
 * Gives chView a JavaFX behavior by handing the control and its key bindings unchanged to the
 * internal BehaviorBase.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chViewBehavior extends BehaviorBase<chView> {

	public chViewBehavior(chView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
