/*
 * Gives DesignGridSkin the behavior object its base class needs; it adds nothing to BehaviorBase
 * and just passes on the control and key bindings.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.skin;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class DesignGridBehavior extends BehaviorBase<impl_DesignGrid> {
	public DesignGridBehavior(impl_DesignGrid control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
