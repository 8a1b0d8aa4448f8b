/*
 * Gives RowHeaderRowView a behavior that adds nothing to BehaviorBase; its skin passes null for
 * the key bindings.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.row;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class RowHeaderRowViewBehavior extends BehaviorBase<RowHeaderRowView> {

	public RowHeaderRowViewBehavior(RowHeaderRowView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
