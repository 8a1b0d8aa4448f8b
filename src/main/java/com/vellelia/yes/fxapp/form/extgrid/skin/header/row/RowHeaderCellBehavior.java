/*
 * Behavior for RowHeaderCellView that adds no logic of its own; it hands the cell and its key
 * bindings to BehaviorBase, and RowHeaderCellSkin passes null bindings.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class RowHeaderCellBehavior extends BehaviorBase<RowHeaderCellView> {

	public RowHeaderCellBehavior(RowHeaderCellView control,
			List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
