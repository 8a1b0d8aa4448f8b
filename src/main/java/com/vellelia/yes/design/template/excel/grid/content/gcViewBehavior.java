/*
 * Behavior for a single cell view that only passes the control and its key bindings to the base
 * class.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class gcViewBehavior extends BehaviorBase<gcCellView> {

	public gcViewBehavior(gcCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
