/*
 * Default skin of the test wrapper control, built with a behavior that has a null key binding
 * list.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.test;

import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

public class ControlWapSkin extends BehaviorSkinBase<ControlWrap , ControlWrapBehavior> {

	protected ControlWapSkin(ControlWrap control) {
		super(control, new ControlWrapBehavior(control, null));
	}

}
