/*
 * Behavior for chView built on the JavaFX behavior base; chViewSkin creates it with a null
 * key-binding list, and it adds nothing else.
 */
package com.vellelia.yes.design.template.excel.grid.columnheader;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chViewBehavior extends BehaviorBase<chView> {

	public chViewBehavior(chView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
