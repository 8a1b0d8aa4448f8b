/*
 * A behavior for rhCellView that adds nothing to its base class; the skin builds it with null key
 * bindings.
 */
package com.vellelia.yes.design.template.excel.grid.rowheader;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class rhCellViewBehavior  extends BehaviorBase<rhCellView> {

	public rhCellViewBehavior(rhCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
