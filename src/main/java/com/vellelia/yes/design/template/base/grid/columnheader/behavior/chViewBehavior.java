/*
 * Ties the column header strip control to JavaFX's internal BehaviorBase with the given key
 * bindings; its skin passes null for that list.
 */
package com.vellelia.yes.design.template.base.grid.columnheader.behavior;

import com.vellelia.yes.design.template.base.grid.columnheader.chView;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chViewBehavior extends BehaviorBase<chView> {
	public chViewBehavior(chView view, List<KeyBinding> keyBindings) {
		super(view, keyBindings);
	}
}
