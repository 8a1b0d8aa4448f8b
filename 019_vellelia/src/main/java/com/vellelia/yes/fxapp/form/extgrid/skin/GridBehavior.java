/*
 * Attaches the given key bindings to an ExtGrid through the JavaFX behavior base, adding no
 * handling of its own.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class GridBehavior  extends BehaviorBase<ExtGrid>{

	public GridBehavior(ExtGrid control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
