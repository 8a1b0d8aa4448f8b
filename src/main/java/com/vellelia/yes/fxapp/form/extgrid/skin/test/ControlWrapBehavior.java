/*
 * Behavior for the test wrapper control that only passes the control and its key binding list to
 * the JavaFX base class.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class ControlWrapBehavior extends BehaviorBase<ControlWrap> {

	public ControlWrapBehavior(ControlWrap control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}

}
