/*
 * Ties a BaseGrid control to JavaFX's internal BehaviorBase with the supplied key bindings, adding
 * nothing beyond the base class.
 */
package com.vellelia.yes.design.template.base.grid.behavior;

import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class DsGridBehavior extends BehaviorBase<BaseGrid> {

	public DsGridBehavior(BaseGrid control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
