/*
 * Behavior for impl_DesignListView that only passes the control and key bindings to BehaviorBase;
 * the skin passes null bindings.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.skin;

import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.impl_DesignListView;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class DesignListViewBehavior extends BehaviorBase<impl_DesignListView> {

	public DesignListViewBehavior(impl_DesignListView control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
}
