/*
 * Binds an ExtGrid control to JavaFX's behavior base with the given key bindings and adds no
 * handling of its own.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class GridBehavior extends BehaviorBase<ExtGrid> {

	public GridBehavior(ExtGrid control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
