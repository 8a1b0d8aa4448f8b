/*
 * Behavior for chCellView that passes the control and key bindings straight to BehaviorBase and
 * adds no handling of its own.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chCellViewBehavior extends BehaviorBase<chCellView> {

	public chCellViewBehavior(final chCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
