/*
 * Behavior for gcCellView built on JavaFX's internal BehaviorBase, adding nothing beyond the key
 * bindings passed in.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

/**
 * 单元格的行为.
 * 
 */
public class gcCellViewBehavior extends BehaviorBase<gcCellView> {
	public gcCellViewBehavior(gcCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
