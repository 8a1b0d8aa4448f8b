/*
 * Behaviour for ColumnHeaderCell that adds nothing to BehaviorBase and only passes on the control
 * and its key bindings list.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class ColumnHeaderCellBehavior extends BehaviorBase<ColumnHeaderCell> {

	public ColumnHeaderCellBehavior(ColumnHeaderCell control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
