/*
 * Behaviour for ColumnHeaderView that adds nothing to BehaviorBase and only passes on the control
 * and its key bindings list.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class ColumnHeaderViewBehavior extends BehaviorBase<ColumnHeaderView> {

	public ColumnHeaderViewBehavior(ColumnHeaderView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
