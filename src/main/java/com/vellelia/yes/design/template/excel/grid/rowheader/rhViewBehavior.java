/*
 * A behavior for rhView that adds nothing to its base class; rhViewSkin constructs it with null
 * key bindings.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class rhViewBehavior extends BehaviorBase<rhView> {

	public rhViewBehavior(rhView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
		
	}

}
