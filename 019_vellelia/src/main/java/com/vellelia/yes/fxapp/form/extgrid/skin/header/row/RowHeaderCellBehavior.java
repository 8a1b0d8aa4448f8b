/*
 * Behavior for RowHeaderCellView that passes the control and key bindings to BehaviorBase and adds
 * no handling of its own.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class RowHeaderCellBehavior extends BehaviorBase<RowHeaderCellView> {
	public RowHeaderCellBehavior(final RowHeaderCellView control, final List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
