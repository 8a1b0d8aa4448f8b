/*
 * Behavior for chCellView that adds nothing to BehaviorBase; chCellViewSkin creates it with null
 * key bindings.
 */
package com.vellelia.yes.design.grid.columnheader;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chCellViewBehavior extends BehaviorBase<chCellView> {

	public chCellViewBehavior(chCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
	
	
	
}
