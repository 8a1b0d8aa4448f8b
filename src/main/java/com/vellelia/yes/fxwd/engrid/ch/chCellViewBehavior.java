/*
 * Behavior for chCellView that hands the given key bindings to BehaviorBase; chCellViewSkin passes
 * null.
 */
package com.vellelia.yes.fxwd.engrid.ch;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chCellViewBehavior extends BehaviorBase<chCellView> {

	public chCellViewBehavior(chCellView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
