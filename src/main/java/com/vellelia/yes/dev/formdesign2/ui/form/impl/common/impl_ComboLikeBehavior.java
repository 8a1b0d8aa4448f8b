/*
 * Behavior for impl_ComboLike controls that adds nothing of its own: the control and key bindings
 * go straight to JavaFX's BehaviorBase.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class impl_ComboLikeBehavior extends BehaviorBase<impl_ComboLike> {

	public impl_ComboLikeBehavior(impl_ComboLike control,
			List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
