/*
 * Ties a column header cell control to JavaFX's internal BehaviorBase, handing its key binding
 * list straight through; the cell skin passes null.
 */
package com.vellelia.yes.design.template.base.grid.columnheader.behavior;

import com.vellelia.yes.design.template.base.grid.columnheader.chCellView;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chCellViewBehavior extends BehaviorBase<chCellView> {
	public chCellViewBehavior(chCellView view,
			List<KeyBinding> keyBindings) {
		super(view, keyBindings);
	}
}
