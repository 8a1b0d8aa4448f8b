/*
 * Behavior for the grid body that only passes the control and key bindings to BehaviorBase and
 * adds no handling of its own.
 */
package com.vellelia.yes.design.grid.skin;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class InDesignGridBodyBehavior extends BehaviorBase<InDesignGrid> {

	public InDesignGridBodyBehavior(InDesignGrid control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
