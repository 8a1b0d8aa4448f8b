/*
 * Behavior for impl_DesignListViewItem that adds nothing to BehaviorBase; the skin constructs it
 * with a null key-binding list.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.skin;

import com.vellelia.yes.dev.formdesign2.ui.view.listview.impl.impl_DesignListViewItem;
import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

public class DesignListViewItemBehavior extends BehaviorBase<impl_DesignListViewItem> {

	public DesignListViewItemBehavior(impl_DesignListViewItem control, List<KeyBinding> keyBindings) {
		super(control, keyBindings);
	}
	
}
