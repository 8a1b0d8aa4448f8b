/*
 * Behavior for the header cell container that adds nothing to the JavaFX base behavior beyond
 * passing the key bindings.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.content;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class lvViewBehavior extends BehaviorBase<lvView> {

	public lvViewBehavior(lvView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
