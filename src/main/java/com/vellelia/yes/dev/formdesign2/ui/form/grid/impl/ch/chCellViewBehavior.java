/*
 * A behavior that adds no handling of its own and passes the control and key bindings to
 * BehaviorBase; the skin creates it with null bindings.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.ch;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chCellViewBehavior extends BehaviorBase<chCellView> {
	
	public chCellViewBehavior(chCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
