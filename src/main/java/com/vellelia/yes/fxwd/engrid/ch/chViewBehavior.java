/*
 * Behavior for chView that hands the given key bindings to BehaviorBase; chViewSkin passes null.
 */
package com.vellelia.yes.fxwd.engrid.ch;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class chViewBehavior extends BehaviorBase<chView> {

	public chViewBehavior(chView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
